package com.nortetor.renextop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortetor.renextop.runnable.GetAdPicRunnable;
import com.nortetor.renextop.runnable.GetUpdateInfoRunnable;
import com.nortetor.renextop.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runnables reach the stand-in through HttpUtil and hand the envelope's data to their handler. */
@RunWith(RobolectricTestRunner.class)
public class RunnableTest {

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void versionCheckAndAdPicture() throws Exception {
        ThreadUtil.execute(new GetUpdateInfoRunnable("1.0", "15", handler));
        ThreadUtil.execute(new GetUpdateInfoRunnable("0.9.0", "15", handler));
        ThreadUtil.execute(new GetAdPicRunnable(handler));
        TestSupport.waitFor(() -> messages.size() == 3);
        List<Integer> canUse = new ArrayList<>();
        String adUrl = null;
        for (Message m : messages) {
            JSONObject data = new JSONObject((String) m.obj);
            if (m.what == 1) canUse.add(data.getInt("can_use"));
            if (m.what == 0) adUrl = data.getString("url");
        }
        canUse.sort(null);
        assertEquals(List.of(0, 1), canUse);
        assertTrue(adUrl, adUrl.endsWith(".png"));
    }
}
