/*
 * Shows the card's current PIN from PaysSdk.getPin and saves a new one through setPin, ending the
 * CompletableEmitter that managePin created. start keeps a Request in ScreenRequests under a new
 * id carried by the Intent. onCreate looks it up and finishes at once if none is found. The
 * emitter completes after a save, errors on EmlPinException, and errors with a cancel error in
 * onDestroy when the screen finishes first.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.pays.exception.EmlPinException;
import com.evvemex.sdk.pays.model.DisplayModel;

import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The SDK's PIN screen: shows the card's current PIN and lets the user set a new 4-digit PIN,
 * entered twice. Leaving without saving cancels managePin.
 */
public class PinActivity extends Activity {
    /**
     * Static, so the Request outlives one Activity instance; a screen recreated on rotation keeps
     * the same Intent id and finds it again.
     */
    private static final ScreenRequests<Request> requests = new ScreenRequests<>();

    /** What the screen was opened for. */
    private static final class Request {
        final PaysSdk sdk;
        final CardEntity card;
        final DisplayModel displayModel;
        final CompletableEmitter emitter;

        Request(final PaysSdk sdk, final CardEntity card, final DisplayModel displayModel,
                final CompletableEmitter emitter) {
            this.sdk = sdk;
            this.card = card;
            this.displayModel = displayModel;
            this.emitter = emitter;
        }
    }

    /**
     * Disposed in onDestroy, so a late getPin or setPin result does not touch a destroyed screen.
     */
    private final CompositeDisposable calls = new CompositeDisposable();
    private Request request;
    private TextView message;

    static void start(final Activity activity, final PaysSdk sdk, final CardEntity card,
                      final DisplayModel displayModel, final CompletableEmitter emitter) {
        requests.start(activity, PinActivity.class, new Request(sdk, card, displayModel, emitter));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = requests.get(this);
        if (request == null) {
            finish();
            return;
        }
        setContentView(R.layout.emlsdk_pin);
        final TextView currentPin = findViewById(R.id.emlSdkCurrentPin);
        final EditText newPin = findViewById(R.id.emlSdkNewPin);
        final EditText confirmPin = findViewById(R.id.emlSdkConfirmPin);
        final Button save = findViewById(R.id.emlSdkSave);
        message = findViewById(R.id.emlSdkMessage);
        currentPin.setTextColor(request.displayModel.getAccentColor());
        save.setBackgroundColor(request.displayModel.getAccentColor());

        calls.add(request.sdk.getPin(request.card).subscribe(currentPin::setText, this::fail));
        save.setOnClickListener(view -> {
            final String pin = newPin.getText().toString();
            // Both fields must be exactly four digits and equal: 0123 passes, while 123, 12a4 or a
            // different confirmation shows the mismatch message.
            if (!pin.matches("\\d{4}") || !pin.equals(confirmPin.getText().toString())) {
                message.setText(R.string.emlSdkErrorPinMismatch);
                return;
            }
            calls.add(request.sdk.setPin(request.card, pin).subscribe(body -> {
                // If managePin's subscriber has already gone, the emitter reports disposed and the
                // signal is dropped.
                if (!request.emitter.isDisposed()) request.emitter.onComplete();
                finish();
            }, this::fail));
        });
    }

    /**
     * The API's refusal of the user ends managePin; other failures are shown on the screen.
     */
    private void fail(final Throwable error) {
        // Only the unauthorized mapping from pinCall produces this type here, so a key or network
        // failure stays on screen with its message.
        if (error instanceof EmlPinException) {
            if (!request.emitter.isDisposed()) request.emitter.onError(error);
            finish();
        } else {
            message.setText(error.getMessage());
        }
    }

    /**
     * Leaving the screen without saving cancels managePin.
     */
    @Override
    protected void onDestroy() {
        calls.dispose();
        // isFinishing is false on a configuration change, so rotation keeps the request and
        // emitter for the new instance.
        if (isFinishing()) {
            requests.remove(this);
            // After onComplete or onError the emitter reports disposed, so a screen closed after
            // saving sends no cancel error.
            if (request != null && !request.emitter.isDisposed()) {
                request.emitter.onError(EmlPinException.cancelled(getString(R.string.emlSdkErrorPinCancelled)));
            }
        }
        super.onDestroy();
    }
}
