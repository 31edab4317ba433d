/*
 * Sends an edited bubble to the server and hands the returned ServiceResponse of Bubble, or the
 * failure, to an IUpdateBubbleReceiver. RequestParamHelper flattens the bubble into form fields
 * before posting. The response handler is given this object, so results come back through the
 * overridden hooks. BubbleParamBuilder is one way to fill six bubble fields before calling
 * updateBubble.
 */
package org.obnorio.client.ta.bubble.api;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import org.obnorio.client.dispatcher.AServiceResponseDispatcher;
import org.obnorio.client.http.requestor.JsonAsyncHttpResponseHandler;
import org.obnorio.client.ta.bubble.receiver.IUpdateBubbleReceiver;
import org.obnorio.client.util.HttpAsyncRequestUtil;
import org.obnorio.client.util.IJsonParser;
import org.obnorio.client.util.JsonParserGsonImpl;
import org.obnorio.client.util.RequestParamHelper;
import org.obnorio.entity.ServiceResponse;
import org.obnorio.ta.bubble.entity.Bubble;

public class UpdateBubbleApi extends AServiceResponseDispatcher<Bubble> {

	private IUpdateBubbleReceiver receiver;
	private IJsonParser<Bubble> parser;

	public UpdateBubbleApi(IUpdateBubbleReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * 
	 * @param bubble
	 *            要更新的气泡，字段以 "bubble" 前缀作为请求参数提交
	 */
	public void updateBubble(Bubble bubble) {
		RequestParams params = new RequestParams();
		RequestParamHelper.addObjectParams(params, "bubble", bubble);
		HttpAsyncRequestUtil.post("/ta/updateBubble.do", params,
				new JsonAsyncHttpResponseHandler(this));

	}

	/**
	 * This is an inner class, not a static one, so creating it needs an enclosing instance, as in
	 * api.new BubbleParamBuilder(...). Any field it does not set stays as a new Bubble has it.
	 */
	public class BubbleParamBuilder {
		private Bubble bubble = new Bubble();

		public BubbleParamBuilder(Integer id, Integer schoolId,
				String content, Integer isAnonymous, Integer isTop, Integer lookedAmount) {
			bubble.setId(id);
			bubble.setSchoolId(schoolId);
			bubble.setContent(content);
			bubble.setIsAnonymous(isAnonymous);
			bubble.setIsTop(isTop);
			bubble.setLookedAmount(lookedAmount);
		}

		/**
		 * Each call returns the same Bubble object, so a caller's later changes to it show in
		 * every result from this builder.
		 */
		public Bubble build() {
			return bubble;
		}
	}

	@Override
	public void doDispatchSuccess(ServiceResponse<Bubble> serviceResponse)
			throws Exception {
		receiver.updateBubbleResponse(serviceResponse);
	}

	@Override
	public void doDispatchFail(Throwable throwable) {
		receiver.updateBubbleFail(throwable);
	}

	@Override
	public IJsonParser<Bubble> getJsonPaser() {
		if (parser == null) {
			parser = new JsonParserGsonImpl<Bubble>(
					new TypeToken<ServiceResponse<Bubble>>() {
					}.getType());
		}
		return parser;
	}

}
