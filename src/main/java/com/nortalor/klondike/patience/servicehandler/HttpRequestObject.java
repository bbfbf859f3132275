package com.nortalor.klondike.patience.servicehandler;

import com.nortalor.klondike.patience.structure.Callback;

class HttpRequestObject {
	

		
	   // Server url. Data is sent as JSON in the body of an HTTP post
	   String url;
	   Callback callback;
	   String jsonParams;
	   
		
	}
