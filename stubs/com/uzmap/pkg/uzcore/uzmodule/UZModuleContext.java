// Stand-in for the APICloud engine's JS call: its JSON arguments, and the callback the host hands in.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.*;

public class UZModuleContext extends JSONObject {
    private Callback callback;

    public interface Callback {
        void answer(JSONObject ret, JSONObject err);
    }

    public UZModuleContext(String args, Callback callback) throws JSONException {
        super(args);
        this.callback = callback;
    }

    public void success(JSONObject ret, boolean delete) {
        error(ret, null, delete);
    }

    // Once an answer comes with delete true, later answers are dropped
    public void error(JSONObject ret, JSONObject err, boolean delete) {
        if (callback != null) {
            callback.answer(ret, err);
        }
        if (delete) {
            callback = null;
        }
    }
}
