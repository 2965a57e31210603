/*
 * Hosts child activities inside one LinearLayout through a LocalActivityManager and keeps its own
 * back stack of their classes in mActivityList. startActivity pushes a class and shows that
 * child's decor view in place of the previous one. onBackPressed destroys the top child, pops it
 * and shows the one below, and finishes the group once a single entry is left. Child ids are built
 * from the class, randomKey and the stack size at the moment of the push, so both paths must build
 * them the same way. onCreate must run first, since it creates the list, the layout reference and
 * randomKey.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.prilaria.cam.scanner.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class BaseNavigationActivity extends ActivityGroup implements Serializable {
    public static final String ACTIVITY_KEY = "t3_activity";
    private static final long serialVersionUID = 1;
    /**
     * Stack of child classes with the top at the end; its size is part of every child id.
     */
    ArrayList<Class<?>> mActivityList;
    LinearLayout mContentLayout;
    /**
     * Ten random characters set in onCreate and appended to every child id of this group.
     */
    String randomKey;

    public void onBackPressed() {
        System.out.println("acSize:" + this.mActivityList.size());
        if (this.mActivityList.size() > 1) {
            // Uses the size before the pop: an entry pushed second was started with size 2, so
            // with two entries the key ends in 2 and matches it.
            getLocalActivityManager().destroyActivity(this.mActivityList.get(this.mActivityList.size() - 1).toString() + this.randomKey + this.mActivityList.size(), true);
            this.mActivityList.remove(this.mActivityList.size() - 1);
            Class<?> activityClass = this.mActivityList.get(this.mActivityList.size() - 1);
            Bundle bundle = new Bundle();
            // The group itself goes to the child as a Serializable, under the same string as
            // ACTIVITY_KEY.
            bundle.putSerializable("t3_activity", this);
            Intent intent = new Intent(getApplicationContext(), activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            // After the pop the size equals the one used when this entry was pushed, so the first
            // class gets back its original key ending in 1 and the manager finds the record it
            // already holds under that key.
            Window window = getLocalActivityManager().startActivity(activityClass.toString() + this.randomKey + this.mActivityList.size(), intent);
            if (window == null) {
                System.out.println("window is null:" + activityClass.toString() + " context:" + getApplicationContext());
                return;
            }
            View decorView = window.getDecorView();
            // MATCH_PARENT in both directions, so the child fills the content layout.
            decorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The layout holds one child view at a time: the old one is removed before the new
            // decor view is added.
            this.mContentLayout.removeAllViews();
            this.mContentLayout.addView(decorView);
            return;
        }
        // With one entry or none left, back closes the whole group.
        finish();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.b_);
        this.mContentLayout = (LinearLayout) findViewById(R.id.a2i);
        this.mActivityList = new ArrayList<>();
        this.randomKey = getRandomString(10);
    }

    public void startActivity(Class<?> cls, String str) {
        // Pushed before starting, so the key built in startActivityMethod includes the new size.
        this.mActivityList.add(cls);
        startActivityMethod(cls, str);
    }

    private void startActivityMethod(Class<?> cls, String str) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, cls);
        if (str != null) {
            // A null str sends no data_key extra at all.
            intent.putExtra("data_key", str);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        // The key onBackPressed destroys and resumes by: the class, randomKey and the stack size.
        Window window = getLocalActivityManager().startActivity(cls.toString() + this.randomKey + this.mActivityList.size(), intent);
        if (window == null) {
            System.out.println("window is null:" + cls.toString() + " context:" + getApplicationContext());
            return;
        }
        View decorView = window.getDecorView();
        decorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.mContentLayout.removeAllViews();
        this.mContentLayout.addView(decorView);
    }

    /**
     * Returns length characters, each picked from the 62 letters and digits. A length of 0 gives an empty
     * string.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
        }
        return stringBuffer.toString();
    }

    public void setSkin() {
        // Forwards to whichever child is current; with no child running there is nothing to
        // restyle.
        BaseActivity baseActivity = (BaseActivity) getCurrentActivity();
        if (baseActivity != null) {
            baseActivity.setSkin();
        }
    }
}
