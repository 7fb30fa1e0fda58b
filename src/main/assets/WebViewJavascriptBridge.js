// WebViewJavascriptBridge: injected by the app (WebviewJavaScriptBridge) after a page loads.
// A page calls native handlers with WebViewJavascriptBridge.callHandler(handlerName, data, responseCallback):
// the message queue [{handlerName, callbackId, data}] goes to the app through android.onActionEvent(json),
// and the app answers with WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}).
(function() {
	if (window.WebViewJavascriptBridge) {
		return;
	}
	var responseCallbacks = {};
	var uniqueId = 1;

	function callHandler(handlerName, data, responseCallback) {
		var message = {handlerName: handlerName, data: typeof data === 'string' ? data : JSON.stringify(data)};
		if (responseCallback) {
			var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
			responseCallbacks[callbackId] = responseCallback;
			message.callbackId = callbackId;
		}
		window.android.onActionEvent(JSON.stringify([message]));
	}

	function _handleMessageFromNative(message) {
		if (typeof message === 'string') {
			message = JSON.parse(message);
		}
		var callback = responseCallbacks[message.responseId];
		if (callback) {
			callback(message.responseData);
			delete responseCallbacks[message.responseId];
		}
	}

	window.WebViewJavascriptBridge = {
		callHandler: callHandler,
		_handleMessageFromNative: _handleMessageFromNative
	};
	var readyEvent = document.createEvent('Events');
	readyEvent.initEvent('WebViewJavascriptBridgeReady');
	document.dispatchEvent(readyEvent);
})();
