/*
 * Runs the unlock dialog through the Tapjoy SDK. onCreate shows the cached points and the unlock
 * state, then asks for a connection with this activity as notifier. Only after connectSuccess does
 * it register the earned-points listener and request the current total, which arrives in
 * getUpdatePoints and is posted to the handler as a TapPointsUpdateTask. Button clicks start
 * spending or open the offers, each with its own listener object holding this activity.
 */
package com.multi.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyNotifier;

/**
 * Unlock screen: shows the Tapjoy points, earns more through the offers and unlocks the launcher
 * by spending UNLOCK_POINTS of them. Tapjoy answers off the main thread, so results are posted.
 */
public class TapjoyDialogActivity extends Activity implements View.OnClickListener, TapjoyConnectNotifier, TapjoyNotifier {
    static final int UNLOCK_POINTS = 100;
    SharedPreferences prefs;
    TextView pointsText;
    TextView statusText;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tapjoy_dialog);
        prefs = getSharedPreferences(Launcher.PREFS, Context.MODE_PRIVATE);
        pointsText = (TextView) findViewById(R.id.tapjoy_points);
        statusText = (TextView) findViewById(R.id.tapjoy_status);
        // Until Tapjoy reports, the text shows the last total kept in the shared preferences, or 0
        // if none was ever stored.
        pointsText.setText(String.valueOf(prefs.getInt("tapjoy_current_point", 0)));
        statusText.setText(TrialEndActivity.isUnlocked(getApplication()) ? getString(R.string.tapjoy_unlock_succeed) : getString(R.string.tapjoy_unlock_cost, UNLOCK_POINTS));
        findViewById(R.id.tapjoy_unlock).setOnClickListener(this);
        findViewById(R.id.tapjoy_offers).setOnClickListener(this);
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tapjoy_unlock) {
            // Any click not on the unlock button opens the offers, since only these two views have
            // this listener.
            TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(UNLOCK_POINTS, new TapjoySpendPointsListener(this));
        } else {
            TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersListener(this));
        }
    }

    @Override
    public void connectSuccess() {
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsListener(this));
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
    }

    @Override
    public void connectFail() {
    }

    @Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
        // The Handler was created with the activity on the main thread, so the posted update runs
        // there and may touch views.
        handler.post(new TapPointsUpdateTask(this, pointTotal));
    }

}
