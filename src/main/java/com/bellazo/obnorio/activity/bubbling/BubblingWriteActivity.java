/*
 * Lets the user write a bubble post with text, optional gallery images and an anonymous flag, then
 * publishes it through a chain of asynchronous calls. send() checks the input and creates an empty
 * bubble. createBubbleResponse stores the bubble's id and starts uploadNext(), which uploads one
 * image's full-size and thumbnail files. The upload response is saved with the image's index, and
 * a successful save advances uploadIndex and repeats the upload step. Once uploadIndex passes the
 * last path, updateBubble writes the text, school and anonymity to the bubble, and success closes
 * the screen; any failure along the chain goes to sendFail(), which re-enables the send button.
 */
package com.bellazo.obnorio.activity.bubbling;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.obnorio.activity.main.MainBaseActivity;
import com.bellazo.obnorio.adapter.FlearMarkUploadImgAdapter;
import com.bellazo.obnorio.domain.FlearMarkUploadStatusDomain;
import com.bellazo.obnorio.image.BitmapUtilities;
import com.vallatec.xiaolin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obnorio.client.ta.bubble.api.CreateBubbleApi;
import org.obnorio.client.ta.bubble.api.SaveBubbleImageApi;
import org.obnorio.client.ta.bubble.api.UpdateBubbleApi;
import org.obnorio.client.ta.bubble.api.UploadBubbleImageApi;
import org.obnorio.client.ta.bubble.receiver.ICreateBubbleReceiver;
import org.obnorio.client.ta.bubble.receiver.ISaveBubbleImageReceiver;
import org.obnorio.client.ta.bubble.receiver.IUpdateBubbleReceiver;
import org.obnorio.client.ta.bubble.receiver.IUploadBubbleImageReceiver;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;
import org.obnorio.ta.bubble.entity.BubbleImage;

/**
 * 发表冒泡：文字、从相册选的图片、是否匿名。
 * 先创建冒泡，再逐张上传并保存图片，最后更新冒泡内容使其发表。
 */
public class BubblingWriteActivity extends MainBaseActivity implements
		ICreateBubbleReceiver, IUploadBubbleImageReceiver,
		ISaveBubbleImageReceiver, IUpdateBubbleReceiver {

	/**
	 * Request code that ties the gallery picker's result back to onActivityResult.
	 */
	private static final int REQUESTCODE_PICKIMAGE = 3001;
	/**
	 * Longest side, in pixels, that saveBigImage keeps after power-of-two downsampling.
	 */
	private static final int BIG_SIZE = 1024;
	/**
	 * Width and height bound passed to the thumbnail generator for each image's small copy.
	 */
	private static final int SMALL_SIZE = 200;
	private static final String EXTENSION = "jpg";

	private ImageView backImageView;
	private TextView sendTextView;
	private EditText contentEditText;
	private TextView numberTextView;
	private CheckBox anonymousCheckBox;
	private GridView imgGridView;
	// 最后一项是“添加图片”
	private List<FlearMarkUploadStatusDomain> imgList = new ArrayList<FlearMarkUploadStatusDomain>();
	private FlearMarkUploadImgAdapter imgAdapter;

	private CreateBubbleApi createBubbleApi = new CreateBubbleApi(this);
	private UploadBubbleImageApi uploadBubbleImageApi = new UploadBubbleImageApi(this);
	private SaveBubbleImageApi saveBubbleImageApi = new SaveBubbleImageApi(this);
	private UpdateBubbleApi updateBubbleApi = new UpdateBubbleApi(this);

	/**
	 * Server id of the bubble created by send(); every later upload, save and update call targets
	 * it.
	 */
	private int bubbleId;
	private int schoolId;
	private String content;
	private int isAnonymous;
	/**
	 * Copy of the local image paths taken at send time, so images picked while sending do not
	 * change the upload sequence.
	 */
	private List<String> imgPaths = new ArrayList<String>();
	/**
	 * Position in imgPaths currently being uploaded; it is also sent as the image's order index
	 * when saving.
	 */
	private int uploadIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bubble_write);
		init();
	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.bubbleWrite_back);
		sendTextView = (TextView) findViewById(R.id.addbubble_send_btn);
		contentEditText = (EditText) findViewById(R.id.edittext_writeBubbleContent);
		numberTextView = (TextView) findViewById(R.id.bubbleWrite_number);
		anonymousCheckBox = (CheckBox) findViewById(R.id.checkBox_writebubble);
		imgGridView = (GridView) findViewById(R.id.gridView_SelectPic);

		backImageView.setOnClickListener(listener);
		sendTextView.setOnClickListener(listener);
		contentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts characters of the raw text, including the surrounding spaces that send()
				// later trims.
				numberTextView.setText(s.length() + "字");
			}
		});

		// Seeds the placeholder "add image" entry with a null path; picked images are inserted
		// before it, so real images occupy indices 0 to size-2.
		imgList.add(new FlearMarkUploadStatusDomain(false, false, false, null));
		imgAdapter = new FlearMarkUploadImgAdapter(this, imgList, 0);
		imgGridView.setAdapter(imgAdapter);
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the placeholder cell opens the picker; tapping an already picked image does
				// nothing.
				if (position == imgList.size() - 1) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, REQUESTCODE_PICKIMAGE);
				}
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bubbleWrite_back:
				finish();
				break;
			case R.id.addbubble_send_btn:
				send();
				break;
			default:
				break;
			}
		}
	};

	private void send() {
		// The trimmed text is kept in a field because the final update call in uploadNext needs it
		// after the asynchronous steps.
		content = contentEditText.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入冒泡内容", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// If the school id cannot be read, the user is sent to complete their profile and
			// nothing is posted.
			schoolId = getQuerySchoolId(this);
		} catch (Exception e) {
			completeUser(this);
			return;
		}
		isAnonymous = anonymousCheckBox.isChecked() ? 1 : 0;
		imgPaths.clear();
		// Stops before the last entry so the placeholder's null path is never uploaded.
		for (int i = 0; i < imgList.size() - 1; i++) {
			imgPaths.add(imgList.get(i).getImgUrl());
		}
		// The button stays disabled until success or sendFail, so repeated taps cannot create a
		// second bubble.
		sendTextView.setEnabled(false);
		createBubbleApi.createBubble();
	}

	// 上传第uploadIndex张图片，全部传完后更新冒泡
	private void uploadNext() {
		// With no images the first call goes straight to the update; with two images the steps are
		// upload 0, save, upload 1, save, then the update at index 2.
		if (uploadIndex >= imgPaths.size()) {
			updateBubbleApi.updateBubble(updateBubbleApi.new BubbleParamBuilder(
					bubbleId, schoolId, content, isAnonymous, 0, 0).build());
			return;
		}
		try {
			File bigFile = new File(imgPaths.get(uploadIndex));
			// The thumbnail path is derived from the full image's path, e.g. "bubble_123.jpg"
			// gives "bubble_123.jpg_small.jpg" in the same folder.
			File smallFile = new File(bigFile.getPath() + "_small." + EXTENSION);
			Bitmap small = new BitmapUtilities().getBitmapThumbnail(
					bigFile.getPath(), SMALL_SIZE, SMALL_SIZE);
			writeJpeg(small, smallFile);
			// The result arrives in uploadBubbleImageResponse, and the chain continues only from
			// there.
			uploadBubbleImageApi.uploadBubbleImage(bubbleId, bigFile, smallFile, EXTENSION);
		} catch (IOException e) {
			// A thumbnail that cannot be made or written stops the chain here, and no further
			// calls are made for the created bubble.
			sendFail();
		}
	}

	private void sendFail() {
		Toast.makeText(this, "发表失败", Toast.LENGTH_SHORT).show();
		// Re-enabling lets the user tap send again, which creates a new bubble from the start
		// rather than resuming.
		sendTextView.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are passed up to the superclass unchanged.
		if (requestCode != REQUESTCODE_PICKIMAGE) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// A cancelled pick or an empty result leaves the image list untouched.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			// Inserting at size-1 keeps the placeholder at the end; the stored path is the
			// downscaled cache copy, not the picked URI.
			imgList.add(imgList.size() - 1, new FlearMarkUploadStatusDomain(
					true, false, false, saveBigImage(data.getData())));
			imgAdapter.notifyDataSetChanged();
		} catch (IOException e) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 把选中的图片缩到不超过BIG_SIZE后存成本地文件，返回路径
	private String saveBigImage(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the dimensions, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles the sample until the longest side fits: a 4000x3000 image gives 4000, 2000, then
		// 1000, stopping at sample 4 for about 1000x750. If the bounds could not be read, outWidth
		// and outHeight are negative and sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > BIG_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// A millisecond timestamp in the name keeps successive picks from overwriting one another
		// in the cache folder.
		File file = new File(getCacheDir(), "bubble_" + System.currentTimeMillis() + "." + EXTENSION);
		writeJpeg(bitmap, file);
		return file.getPath();
	}

	private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
		// A failed decode becomes an IOException, so callers report it the same way as a file
		// error.
		if (bitmap == null) {
			throw new IOException("no image");
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG quality 90 of 100; the finally block closes the file even if compression
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	@Override
	public void createBubbleResponse(ServiceResponse<Bubble> serviceResponse) {
		// Requires status "ok" and at least one result; the first result is taken as the new
		// bubble.
		if ("ok".equals(serviceResponse.getStatus())
				&& serviceResponse.getResults().size() > 0) {
			bubbleId = serviceResponse.getResults().get(0).getId();
			// Resetting here means a retry after an earlier failure starts uploading from the
			// first image.
			uploadIndex = 0;
			uploadNext();
		} else {
			sendFail();
		}
	}

	@Override
	public void createBubbleFail(Throwable e) {
		sendFail();
	}

	@Override
	public void uploadBubbleImageResponse(ServiceResponse<BubbleImage> serviceResponse) {
		if ("ok".equals(serviceResponse.getStatus())
				&& serviceResponse.getResults().size() > 0) {
			BubbleImage image = serviceResponse.getResults().get(0);
			// Stores the returned big and small URLs against the bubble, with uploadIndex as the
			// image's position.
			saveBubbleImageApi.saveBubbleImage(bubbleId, uploadIndex,
					image.getBigUrl(), image.getSmallUrl());
		} else {
			sendFail();
		}
	}

	@Override
	public void uploadBubbleImageFail(Throwable e) {
		sendFail();
	}

	@Override
	public void saveBubbleImageSuccess(ServiceResponse<BubbleImage> serviceResponse) {
		if ("ok".equals(serviceResponse.getStatus())) {
			// Advancing only after the save succeeds keeps the images in the order they were
			// picked.
			uploadIndex++;
			uploadNext();
		} else {
			sendFail();
		}
	}

	@Override
	public void saveBubbleImageFail(Throwable e) {
		sendFail();
	}

	@Override
	public void updateBubbleResponse(ServiceResponse<Bubble> serviceResponse) {
		if ("ok".equals(serviceResponse.getStatus())) {
			// Finishing only here means the screen stays open for a retry after any failure.
			Toast.makeText(this, "发表成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			sendFail();
		}
	}

	@Override
	public void updateBubbleFail(Throwable e) {
		sendFail();
	}
}
