/*
 * Publishes a flea-market post through a chain of asynchronous calls, each started from the
 * previous call's response callback. publish creates the post. uploadNextImage then sends the
 * picture at uploadIndex together with a thumbnail, the upload response triggers a save of the
 * returned URLs, and a successful save advances uploadIndex and repeats. When only the add-picture
 * tile is left, the text fields are sent as an update. Any failed call or non-ok status goes to
 * publishFail, which re-enables the send button.
 */
package com.bellazo.obnorio.flearmark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.FlearMarkUploadImgAdapter;
import com.bellazo.obnorio.domain.FlearMarkUploadStatusDomain;
import com.bellazo.obnorio.image.BitmapUtilities;
import com.vallatec.xiaolin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.found.api.CreateFreeMarketInfoAPI;
import org.obnorio.client.found.api.CreateFreeMarketInfoImageAPI;
import org.obnorio.client.found.api.SaveInfoImageApi;
import org.obnorio.client.found.api.UpdateFreeMarketInfoAPI;
import org.obnorio.client.found.receiver.ICreateInfoImageResponseReceiver;
import org.obnorio.client.found.receiver.ICreateInfoResponseReceiver;
import org.obnorio.client.found.receiver.ISaveInfoImageReceiver;
import org.obnorio.client.found.receiver.IUpdateInfoResponseReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.found.freemarket.entity.Info;
import org.obnorio.found.freemarket.entity.InfoImage;

/**
 * 发布闲淘信息：先创建一条空信息，再逐张上传并保存图片，最后写入类别、是否匿名和描述。
 */
public class writeGoodsActivity extends MainBaseActivity implements ICreateInfoResponseReceiver,
		ICreateInfoImageResponseReceiver, ISaveInfoImageReceiver, IUpdateInfoResponseReceiver {

	/**
	 * Width and height, in pixels, of the thumbnail uploaded with each picture.
	 */
	private static final int SMALL_IMAGE_SIZE = 100;

	private EditText contentEditText;
	private CheckBox anonymousCheckBox;
	private GridView imgGridView;
	private Button sendButton;
	private ImageButton backButton;
	private ProgressDialog progressDialog;

	// 已选图片，最后一项是“添加图片”
	private List<FlearMarkUploadStatusDomain> imgList = new ArrayList<FlearMarkUploadStatusDomain>();
	private FlearMarkUploadImgAdapter imgAdapter;

	/**
	 * Category name passed in from the category screen; sent as the post's type in the final
	 * update.
	 */
	private String catName;
	/**
	 * The post returned by the create call; its id ties every image upload and save to it.
	 */
	private Info info;
	/**
	 * Index in imgList of the picture being uploaded; shared by the upload call, the save call and
	 * the thumbnail file name.
	 */
	private int uploadIndex;

	private CreateFreeMarketInfoAPI createInfoApi = new CreateFreeMarketInfoAPI(this);
	private CreateFreeMarketInfoImageAPI uploadImageApi = new CreateFreeMarketInfoImageAPI(this);
	private SaveInfoImageApi saveImageApi = new SaveInfoImageApi(this);
	private UpdateFreeMarketInfoAPI updateInfoApi = new UpdateFreeMarketInfoAPI(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleamark_write);
		catName = getIntent().getStringExtra(flearMarkCatActivity.FLEARCAT_BUNDLE);
		// getImageToView 会把剪裁后的图片设到这个控件上
		cropImageView = new ImageView(this);

		contentEditText = (EditText) findViewById(R.id.edittext_writeFlearMarketContent);
		anonymousCheckBox = (CheckBox) findViewById(R.id.checkBox_writeFlewarMarket);
		imgGridView = (GridView) findViewById(R.id.gridView_SelectPic);
		sendButton = (Button) findViewById(R.id.button_fearMarket);
		backButton = (ImageButton) findViewById(R.id.imageButton_writeflearMarketDelete);

		// Starts with only the add-picture tile, which must stay last because both the click
		// handler and the upload loop treat the last entry as that tile.
		imgList.add(new FlearMarkUploadStatusDomain(false, false, false, null));
		imgAdapter = new FlearMarkUploadImgAdapter(this, imgList, 0);
		imgGridView.setAdapter(imgAdapter);
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last tile opens the picker; taps on chosen pictures do nothing.
				if (position == imgList.size() - 1) {
					showPickPhotoDialog();
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MainBaseActivity 剪裁图片的结果保存在 uploadImgFile
		if (requestCode == CROP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			String path = Environment.getExternalStorageDirectory() + uploadImgFile;
			if (new File(path).exists()) {
				// Inserted before the add tile: with one picture already chosen, the size goes
				// from 2 to 3 and the new path lands at index 1.
				imgList.add(imgList.size() - 1, new FlearMarkUploadStatusDomain(true, false, false, path));
				imgAdapter.notifyDataSetChanged();
			}
		}
	}

	private void publish() {
		// Stays disabled until success or failure, so a second tap can't start another create
		// call.
		sendButton.setEnabled(false);
		progressDialog = ProgressDialog.show(this, "提示", "正在发布...");
		createInfoApi.createInfo();
	}

	// 上传第 uploadIndex 张图片，全部传完后更新信息内容
	private void uploadNextImage() {
		// Stops at size - 1 so the add tile is never uploaded. With two pictures, indices 0 and 1
		// upload and index 2 triggers the update; with no pictures, the update is sent right away.
		if (uploadIndex < imgList.size() - 1) {
			String path = imgList.get(uploadIndex).getImgUrl();
			try {
				// The original file goes up as the large image and a thumbnail as the small one;
				// an IOException while writing the thumbnail aborts the publish.
				uploadImageApi.uploadInfoImage(info.getId(), uploadIndex, new File(path), makeSmallImage(path), "png");
			} catch (IOException e) {
				publishFail();
			}
		} else {
			// Category, anonymity as 1 or 0, and description are set on the created post only
			// after all pictures are saved.
			info.setType(catName);
			info.setIsAnonymous(anonymousCheckBox.isChecked() ? 1 : 0);
			info.setDescription(contentEditText.getText().toString());
			updateInfoApi.updateInfo(info);
		}
	}

	private File makeSmallImage(String path) throws IOException {
		Bitmap small = new BitmapUtilities().getBitmapThumbnail(path, SMALL_IMAGE_SIZE, SMALL_IMAGE_SIZE);
		// If the file can't be decoded as an image, the original file is sent as the thumbnail
		// too.
		if (small == null) {
			return new File(path);
		}
		// The name includes uploadIndex, so each picture gets its own file in the cache folder,
		// and a later publish reuses the same names.
		File file = new File(getCacheDir(), "info_small_" + uploadIndex + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			small.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The stream is closed even if compression throws.
			out.close();
		}
		return file;
	}

	private void publishFail() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		sendButton.setEnabled(true);
		Toast.makeText(this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void receivedCreateInfoResponse(ServiceResponse<Info> response) {
		// The create call must return at least one post; the first is used, and uploading starts
		// from picture 0.
		if ("ok".equals(response.getStatus()) && response.getResults() != null && !response.getResults().isEmpty()) {
			info = response.getResults().get(0);
			uploadIndex = 0;
			uploadNextImage();
		} else {
			publishFail();
		}
	}

	@Override
	public void receivedCreateInfoFailResponse(Throwable e) {
		publishFail();
	}

	@Override
	public void receivedCreateInfoImageResponse(ServiceResponse<InfoImage> response) {
		if ("ok".equals(response.getStatus()) && response.getResults() != null && !response.getResults().isEmpty()) {
			InfoImage image = response.getResults().get(0);
			// The server returns stored URLs for both sizes, which are then saved against the post
			// at the same index.
			saveImageApi.saveInfoImage(info.getId(), uploadIndex, image.getBigUrl(), image.getSmallUrl());
		} else {
			publishFail();
		}
	}

	@Override
	public void receivedCreateInfoImageFailResponse(Throwable e) {
		publishFail();
	}

	@Override
	public void saveInfoImageSuccess(ServiceResponse<InfoImage> response) {
		if ("ok".equals(response.getStatus())) {
			// Only a successful save moves on, so pictures upload strictly one after another.
			uploadIndex++;
			uploadNextImage();
		} else {
			publishFail();
		}
	}

	@Override
	public void saveInfoImageFail(Throwable e) {
		publishFail();
	}

	@Override
	public void receivedUpdateInfoResponse(ServiceResponse<Info> response) {
		if ("ok".equals(response.getStatus())) {
			// The dialog was created in publish, which always runs before this callback.
			progressDialog.dismiss();
			Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			publishFail();
		}
	}

	@Override
	public void receivedUpdateInfoFailResponse(Throwable e) {
		publishFail();
	}
}
