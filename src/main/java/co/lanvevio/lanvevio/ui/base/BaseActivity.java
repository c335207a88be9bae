/*
 * Ties the older screens to the default EventBus only while they are started: they register in
 * onStart and unregister in onStop, before the superclass call, so a stopped screen shows none of
 * the events posted meanwhile. The subscribers run on the main thread, as the annotations require,
 * which the Snackbar and Toast calls need. The other public methods are helpers that fragments
 * reach through getBaseActivity().
 */
package co.lanvevio.lanvevio.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.navigation.NavigationKt;
import co.lanvevio.lanvevio.ui.Events;
import co.lanvevio.lanvevio.ui.menu.LegalActivity;

/**
 * Base of the older screens: while a screen is started it shows the snack bars and toasts its
 * code posts on the EventBus, and it opens the pods setup (the auto-connect screen) and the legal screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override protected void onStart() {
    super.onStart();
    EventBus.getDefault().register(this);
  }

  @Override protected void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /** The snack bar is placed in the view the event names, else in this screen's content. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSnackbarEvent(Events.SnackbarEvent event) {
    View view = findViewById(event.containerId);
    // A container id that is missing from this layout, or is 0, falls back to the content root, so
    // the snack bar still has a view to attach to.
    if (view == null) view = findViewById(android.R.id.content);
    Snackbar.make(view, event.message, event.duration).show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onToastEvent(Events.ToastEvent event) {
    Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show();
  }

  public void showToast(String message, int duration) {
    Toast.makeText(this, message, duration).show();
  }

  public void openPodsSetup() {
    NavigationKt.startAutoConnect(this, null);
  }

  public void openLegal() {
    startActivity(new Intent(this, LegalActivity.class));
  }
}
