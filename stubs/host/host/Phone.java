// Stand-in for the phone (not a test): run by Robolectric under surefire, it starts the backend
// stand-in, lets Robolectric create the app from its manifest, logs in as the app's login screen
// would, opens the screen named on the command line, prints its texts and writes
// target/screen.png. See README.md for the command.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlato.da.Constant;
import com.zenlato.da.F;
import com.zenlato.da.dao.UserDao;
import com.zenlato.da.model.user.UserModel;
import com.zenlato.da.service.PPResultDo;
import com.zenlato.da.service.UserService;
import com.zenlato.da.util.JsonUtil;
import com.zenlato.da.util.ThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(0);
        try {
            F.PROXY_SERVER_URL = backend.url();
            login(System.getProperty("phone", "13800000001"), System.getProperty("password", "123456"));
            String screen = System.getProperty("screen");
            if (screen == null) return;
            Class<? extends Activity> type = Class.forName("com.zenlato.da." + screen).asSubclass(Activity.class);
            Intent intent = new Intent(F.APPLICATION, type);
            for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
                String key = e.getKey().toString();
                if (key.startsWith("extra.")) putExtra(intent, key.substring(6), e.getValue().toString());
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== " + screen + " ==");
            printTexts(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/screen.png");
        } finally {
            backend.stop();
        }
    }

    /** i:5 an int, l:5 a long, s:text a string, a.b.Class:{json} a Serializable, a.b.Class:[json] a list of them. */
    static void putExtra(Intent intent, String name, String value) throws Exception {
        String kind = value.substring(0, value.indexOf(':'));
        String rest = value.substring(kind.length() + 1);
        if (kind.equals("i")) intent.putExtra(name, Integer.parseInt(rest));
        else if (kind.equals("l")) intent.putExtra(name, Long.parseLong(rest));
        else if (kind.equals("s")) intent.putExtra(name, rest);
        else if (rest.startsWith("[")) intent.putExtra(name, new ArrayList<Object>(JSON.parseArray(rest, Class.forName(kind))));
        else intent.putExtra(name, (Serializable) JSON.parseObject(rest, Class.forName(kind)));
    }

    /** Logs in through UserService and stores the user as the app's login screen would. */
    public static UserModel login(String phone, String password) {
        PPResultDo result = UserService.getInstance().login(86, phone, password, 116.4, 39.9, "robolectric", "phone", "15");
        if (!result.isSuccess()) throw new IllegalStateException(result.getErrorMsg());
        F.user = JsonUtil.Json2T(result.getResult().toString(), UserModel.class);
        UserDao.getInstance(F.APPLICATION).saveOrUpdateUser(F.user);
        F.APPLICATION.sendBroadcast(new Intent(Constant.LOGIN_SUCCES));
        settle();
        return F.user;
    }

    /** Lets the background work finish and runs what it posts to the main thread, a few rounds deep. */
    public static void settle() {
        for (int round = 0; round < 6; round++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadUtil.execute(done::countDown);
            try {
                done.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
