/*
 * Shows a card's number, expiry and CVV drawn on a card. A caller hands start a Request, which is
 * parked in the static requests holder and read back by onCreate. onCreate styles the views, then
 * subscribes to the SDK's card-not-present details and either fills them in or shows the error.
 * onDestroy ends the subscription and releases the request.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.pays.model.CardDisplayModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The SDK's screen of a card's card-not-present details: the number, expiry and CVV on the card's
 * face, in the card's text colour over its image.
 */
public class CardDetailsActivity extends Activity {
    /**
     * Static, so it outlives each instance; onCreate reads the request from it and onDestroy
     * removes it.
     */
    private static final ScreenRequests<Request> requests = new ScreenRequests<>();

    /** What the screen was opened for. */
    private static final class Request {
        final PaysSdk sdk;
        final CardEntity card;
        final CardDisplayModel displayModel;
        final Consumer<Throwable> errorListener;

        Request(final PaysSdk sdk, final CardEntity card, final CardDisplayModel displayModel,
                final Consumer<Throwable> errorListener) {
            this.sdk = sdk;
            this.card = card;
            this.displayModel = displayModel;
            this.errorListener = errorListener;
        }
    }

    /**
     * Kept so that onDestroy can dispose it; it stays null only if onCreate returned early.
     */
    private Disposable details;

    static void start(final Activity activity, final PaysSdk sdk, final CardEntity card,
                      final CardDisplayModel displayModel, final Consumer<Throwable> errorListener) {
        requests.start(activity, CardDetailsActivity.class, new Request(sdk, card, displayModel, errorListener));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Request request = requests.get(this);
        // Without a request there is nothing to show, so the screen closes before any view is set.
        if (request == null) {
            finish();
            return;
        }
        setContentView(R.layout.emlsdk_card_details);
        final CardDisplayModel display = request.displayModel;
        final TextView number = findViewById(R.id.emlSdkCardNumber);
        final TextView expiry = findViewById(R.id.emlSdkCardExpiry);
        final TextView cvv = findViewById(R.id.emlSdkCardCvv);
        final TextView message = findViewById(R.id.emlSdkMessage);
        for (final TextView text : new TextView[] {number, expiry, cvv}) {
            text.setTextColor(display.getCardForegroundColor());
        }
        final Button close = findViewById(R.id.emlSdkClose);
        close.setBackgroundColor(display.getAccentColor());
        close.setOnClickListener(view -> finish());
        showCardImage(findViewById(R.id.emlSdkCardImage), display);

        // On success the three fields are filled, with the expiry and the CVV put into the
        // screen's format strings; on error they stay empty and the message shows instead.
        details = request.sdk.getCardNotPresentDetails(request.card).subscribe(dip -> {
            number.setText(dip.getCardNumber());
            expiry.setText(getString(R.string.emlSdkExpiry, dip.getExpiryDate()));
            cvv.setText(getString(R.string.emlSdkCvv, dip.getSecurityCode()));
        }, error -> {
            message.setText(error.getMessage());
            // The listener is optional; when given, it hears the same error that the screen shows.
            if (request.errorListener != null) request.errorListener.accept(error);
        });
    }

    /**
     * The drawable when one is named, else the image at the URL once it has loaded; until then, or
     * without either, a plain card in the accent colour.
     */
    private void showCardImage(final ImageView image, final CardDisplayModel display) {
        // 0 means no drawable is named, because Android never uses 0 as a resource id.
        if (display.getCardImageDrawableRes() != 0) {
            image.setImageResource(display.getCardImageDrawableRes());
            return;
        }
        // The plain card is set first, so something shows while the image loads, or if it never
        // does.
        image.setImageDrawable(new ColorDrawable(display.getAccentColor()));
        final String url = display.getCardImageUrl();
        if (url == null) return;
        // Android forbids network reads on the main thread, so the download runs on a thread of
        // its own.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it cannot decode, which leaves the plain card;
                // views are only touched on the UI thread.
                if (bitmap != null) runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (IOException e) {
                // the plain card stays
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the details callbacks from writing to the views of a destroyed screen.
        if (details != null) details.dispose();
        // The request is kept when the activity is destroyed only to be recreated, as on rotation,
        // so the new instance still finds it in onCreate.
        if (isFinishing()) requests.remove(this);
        super.onDestroy();
    }
}
