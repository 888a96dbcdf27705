package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.pays.exception.EmlPinException;
import com.evvemex.sdk.pays.model.DisplayModel;

import io.reactivex.CompletableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's PIN screen: shows the card's current PIN and lets the user set a new 4-digit PIN,
 * entered twice. Leaving without saving cancels managePin.
 */
public class PinActivity extends Activity {
    private static final String EXTRA_REQUEST = "emlSdkRequest";
    private static final Map<Integer, Request> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    /** What the screen was opened for, kept while it is open under the id its Intent carries. */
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

    private final CompositeDisposable calls = new CompositeDisposable();
    private Request request;
    private TextView message;

    static void start(final Activity activity, final PaysSdk sdk, final CardEntity card,
                      final DisplayModel displayModel, final CompletableEmitter emitter) {
        final int id = lastId.incrementAndGet();
        requests.put(id, new Request(sdk, card, displayModel, emitter));
        activity.startActivity(new Intent(activity, PinActivity.class).putExtra(EXTRA_REQUEST, id));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = requests.get(getIntent().getIntExtra(EXTRA_REQUEST, 0));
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
            if (!pin.matches("\\d{4}") || !pin.equals(confirmPin.getText().toString())) {
                message.setText(R.string.emlSdkErrorPinMismatch);
                return;
            }
            calls.add(request.sdk.setPin(request.card, pin).subscribe(body -> {
                if (!request.emitter.isDisposed()) request.emitter.onComplete();
                finish();
            }, this::fail));
        });
    }

    /**
     * The API's refusal of the user ends managePin; other failures are shown on the screen.
     */
    private void fail(final Throwable error) {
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
        if (isFinishing()) {
            requests.remove(getIntent().getIntExtra(EXTRA_REQUEST, 0));
            if (request != null && !request.emitter.isDisposed()) {
                request.emitter.onError(EmlPinException.cancelled(getString(R.string.emlSdkErrorPinCancelled)));
            }
        }
        super.onDestroy();
    }
}
