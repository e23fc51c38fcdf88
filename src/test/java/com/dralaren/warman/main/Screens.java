package com.dralaren.warman.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.server.StandinServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the screens the way a user does, against the stand-in server. */
public final class Screens {

    /** Idles the main looper until the value is there (network answers come back from Schedulers.io). */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The view with this id in the fragment the activity shows now (hidden tabs share ids). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V shown(Activity activity, int id) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(id) != null) return (V) f.getView().findViewById(id);
        }
        throw new AssertionError("no shown view " + id);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncer re-arms on the main looper
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) shown(activity, id)).setText(text);
    }

    /** The first view of this type under root. */
    public static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the row's number picker dialog, turns it to the value and presses ok. */
    public static void pick(Activity activity, int row, int value) {
        click(shown(activity, row));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    public static String newPhone() {
        return String.format("13%09d", (long) (Math.random() * 1e9));
    }

    /** An account made on the server with the code it sent for the phone. */
    public static LoginCode register(StandinServer server, String phone, String password) {
        NetworkRepository net = NetworkRepository.getInstance();
        net.requestRegisterCode(phone).toBlocking().first();
        return net.register(phone, password, server.lastCode(phone)).toBlocking().first();
    }

    /** A new account, signed in as the app keeps it. */
    public static LoginCode signUp(StandinServer server) {
        LoginCode login = register(server, newPhone(), "secret1");
        UserPrefs.getInstance().saveAuth(login.getConsumerId(), login.getAuthToken());
        return login;
    }
}
