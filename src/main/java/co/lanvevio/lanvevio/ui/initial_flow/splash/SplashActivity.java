/*
 * Forwards straight to InitialFlowActivity: after the base onCreate injects and sets up view
 * models, it starts that activity and finishes itself so that it leaves the back stack.
 */
package co.lanvevio.lanvevio.ui.initial_flow.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import co.lanvevio.lanvevio.ui.initial_flow.InitialFlowActivity;

public final class SplashActivity extends BaseSplashActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = new Intent(this, InitialFlowActivity.class);
    startActivity(intent);
    finish();
  }
}
