/*
 * Shows the campus areas of the school chosen earlier and records the user's choice. The school id
 * comes from getQuerySchoolId; if that fails, the user is sent back to ChoiceSchoolActivity. The
 * area list is fetched asynchronously and arrives in receivedSchoolArea, which fills the list
 * view. A tap either stores the area locally for a visitor and opens the main screen, or sends a
 * user update. The reply to that update, in receivedUserUpdateResponse, switches the global status
 * to normal and stores the returned user. A school with no areas takes the same paths
 * automatically with area id 0.
 */
package com.bellazo.obnorio.activity.loginregister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bellazo.application.MainAplication;
import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.activity.main.fragment.MainFragmentActivity;
import com.bellazo.obnorio.adapter.SchoolLivingAdapter;
import com.bellazo.obnorio.cache.GlobalPersistence;
import com.bellazo.obnorio.cache.PersistenceManager;
import com.bellazo.obnorio.util.Persistence;
import com.vallatec.xiaolin.R;

import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.user.api.SchoolAreaAPI;
import org.obnorio.client.user.api.UserUpdateAPI;
import org.obnorio.client.user.receiver.ISchoolAreaResponseReceiver;
import org.obnorio.client.user.receiver.IUserUpdateResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.SchoolArea;
import org.obnorio.user.entity.User;

public class ChoiceSchoolAreaActivity extends MainBaseActivity implements ISchoolAreaResponseReceiver, IUserUpdateResponseReceiver {
    private SchoolAreaAPI schoolAreaAPI;
    private ListView mListView;
    private int schoolId;
    private UserUpdateAPI userUpdateAPI = new UserUpdateAPI(this);
    /**
     * Replaced wholesale by each ok response; click positions index into it, matching the adapter
     * built from the same list.
     */
    private List<SchoolArea> schoolAreasList = new ArrayList<SchoolArea>();
    /**
     * Counts retries made by receivedSchoolAreaFail; it is never reset, so the retry limit covers
     * the whole life of the activity.
     */
    private int CallWevService = 0;
    private Persistence visitorPersistence = PersistenceManager.getInstance(this).getVisitorUserPersistence();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceschoolliving);
        mListView = (ListView) findViewById(R.id.listView_choiceschooolliving);
        schoolAreaAPI = new SchoolAreaAPI(this);
        schoolId = 0;

        try{
            // Any exception here, not just a missing value, sends the user back to school
            // selection. The return keeps the area request below from running.
            schoolId = getQuerySchoolId(this);
        }catch(Exception e){
            Intent intent = new Intent();
            intent.setClass(this, ChoiceSchoolActivity.class);
            startActivity(intent);
            ChoiceSchoolAreaActivity.this.finish();
            return;
        }
        schoolAreaAPI.getShcoolAreaList(schoolId,0,Integer.MAX_VALUE);

        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Visitors only get the area saved locally under schoolAreaId and go straight to
                // the main screen, with no server call.
                if(GlobalPersistence.getInstance(ChoiceSchoolAreaActivity.this).getStatus() == GlobalPersistence.STATUS_VISITOR){
                    visitorPersistence.put("schoolAreaId", schoolAreasList.get(i).getId());
                    Intent intent = new Intent();
                    intent.setClass(ChoiceSchoolAreaActivity.this, MainFragmentActivity.class);
                    startActivity(intent);
                    ChoiceSchoolAreaActivity.this.finish();
                }else{
                    // Registering users also keep the area in the register persistence before the
                    // server update; other non-visitor statuses go straight to the update.
                    if(GlobalPersistence.getInstance(ChoiceSchoolAreaActivity.this).getStatus() == GlobalPersistence.STATUS_REGISTER){
                        PersistenceManager.getInstance(ChoiceSchoolAreaActivity.this).getRegisterUserPersistence().put("schoolAreaId", schoolAreasList.get(i).getId());
                    }
                    ProgressDialog progressDialog = ProgressDialog.show(ChoiceSchoolAreaActivity.this, "消息", "正在链接服务器");
                    progressDialog.setCancelable(true);
                    // Kept in MainAplication so receivedUserUpdateResponse and its failure
                    // callback can cancel it.
                    MainAplication.setProgressDialog(progressDialog);
                    // Only the area and school ids are set on the User sent to the server.
                    User user = new User();
                    user.setSchoolAreaId(schoolAreasList.get(i).getId());
                    user.setSchoolId(schoolId);
                    userUpdateAPI.update(user);
                }
            }
        });
    }
    @Override
    public void receivedSchoolArea(ServiceResponse<SchoolArea> schoolArea) {
        // Any status other than "ok" is ignored, leaving the current list unchanged.
        if(schoolArea.getStatus().equals("ok")){
            schoolAreasList = schoolArea.getResults();
            // With no area to pick, the choice is made automatically with id 0: visitors save it
            // and leave, and others send an update. The adapter below is still set, showing an
            // empty list.
            if(schoolAreasList.size()==0){
                if(GlobalPersistence.STATUS_VISITOR==GlobalPersistence.getInstance(this).getStatus()){
                    visitorPersistence.put("schoolAreaId", 0);
                    Intent intent = new Intent();
                    intent.setClass(this, MainFragmentActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    User user = new User();
                    user.setSchoolAreaId(0);
                    user.setSchoolId(schoolId);
                    userUpdateAPI.update(user);
                }
            }
            mListView.setAdapter(new SchoolLivingAdapter(this, schoolAreasList));
        }


    }

    @Override
    public void receivedSchoolAreaFail(Throwable e) {
        // Retries while the counter is at most 3. The counter is 0, 1, 2 and 3 on those retries,
        // so after the first request there are up to four retries, and the fifth failure shows the
        // network error toast.
        if(CallWevService<=3){
            schoolAreaAPI.getShcoolAreaList(schoolId,0,Integer.MAX_VALUE);
            CallWevService++;
        }else{
            Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedUserUpdateResponse(ServiceResponse<User> serviceResponse) {
        // The empty-area path in receivedSchoolArea sends an update without opening a dialog, so
        // none may be stored.
        if(MainAplication.getProgressDialog()!=null) {
            MainAplication.getProgressDialog().cancel();
        }
        if(serviceResponse.getStatus().equals("ok")){
            GlobalPersistence.getInstance(this).setStatus(GlobalPersistence.STATUS_NORMAL);
            // Stores the first result as the current user, relying on an ok response carrying at
            // least one result.
            PersistenceManager.getInstance(this).getAppPersistence().put("user",serviceResponse.getResults().get(0));
            Intent intent = new Intent();
            intent.setClass(this, MainFragmentActivity.class);
            // Unlike the visitor path, this activity is not finished after starting the main
            // screen.
            startActivity(intent);
        }else{
            // On failure the raw status string is shown as the message.
            Toast.makeText(this, serviceResponse.getStatus(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedUserUpdateResponseFail(Throwable e) {
        if(MainAplication.getProgressDialog()!=null) {
            MainAplication.getProgressDialog().cancel();
        }
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }
}
