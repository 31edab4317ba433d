/*
 * Caches User objects in a Persistence store named "allUserCache", keyed by the user id as a
 * decimal string. Refreshes go through SelectUserByIdApi with this object as the receiver. On
 * success, the first user in the response replaces its cached entry, so updated users arrive
 * through the callback and not as a return value of updateAll or updateOne.
 */
package com.bellazo.obnorio.cache;

import android.content.Context;

import com.bellazo.obnorio.util.Persistence;

import java.util.Map;

import org.obnorio.client.user.api.SelectUserByIdApi;
import org.obnorio.client.user.receiver.ISelectUserByIdReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.user.entity.User;

public class UserCache implements ISelectUserByIdReceiver {

	private Context context;
	private Persistence persistence;

	public UserCache(Context context) {
		this.context = context;
		persistence = new Persistence(this.context, "allUserCache");
	}

	public User getUser(int userId) {
		return persistence.get(userId + "", User.class);
	}

	public User getUser(String userId) {
		return persistence.get(userId, User.class);
	}

	public void putUser(User user) {
		persistence.put(user.getId() + "", user);
	}

	public void updateAll() {
		SelectUserByIdApi selectUserByIdApi = new SelectUserByIdApi(this);
		Map<String, ?> map = persistence.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			// Each cached entry is read back to get its id, and one request is sent per cached
			// user.
			selectUserByIdApi.selectUserById(getUser(entry.getKey()).getId());
		}
	}

	public void updateOne(int userId) {
		SelectUserByIdApi selectUserByIdApi = new SelectUserByIdApi(this);
		selectUserByIdApi.selectUserById(userId);
	}

	@Override
	public void selectUserByIdSuccess(ServiceResponse<User> response) {
		// Only the first result is stored; an empty result list makes get(0) throw.
		User user = response.getResults().get(0);
		putUser(user);
	}

	@Override
	public void selectUserByIdFail(Throwable e) {

	}

}
