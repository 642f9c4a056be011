// Stand-in for the JPush SDK, a push service: there is no push server, so setting the alias and
// tags always succeeds (code 0, on the main thread) and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The key of a push's extra JSON in the bundle of the activity that the push opens. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
