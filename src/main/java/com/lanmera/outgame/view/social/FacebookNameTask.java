/*
 * Fetches a name field from the Facebook Graph API off the UI thread and passes the reply to the
 * SocialFragment that created the task. The first string argument becomes the request path, and
 * the finished request goes back to the fragment only when it holds a response body.
 */
package com.lanmera.outgame.view.social;

import android.os.AsyncTask;

import com.http.client.RequestMethod;
import com.http.client.WebRequest;

class FacebookNameTask extends AsyncTask {

    final SocialFragment fragment;

    FacebookNameTask(SocialFragment socialFragment) {
        super();
        fragment = socialFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestName(((String[]) params));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((WebRequest) result);
    }

    protected WebRequest requestName(String... accessToken) {
        String request = "https://graph.facebook.com/" + accessToken[0] + "?fields=name" ;
        WebRequest requestName = null;
        try {
        	requestName = new WebRequest(request);
        	requestName.send(RequestMethod.GET);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return requestName;
    }

    protected void handleResponse(WebRequest response) {
        super.onPostExecute(response);
        if (response.getResponse() != null) {
            try {
                fragment.handleNameResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }    
    }

}
