// Stand-in for the Google Pay wallet on the device (not on any registry), designed from the calls
// that com.evvemex.sdk.pays.GooglePayApi makes: whether the wallet is set up, its wallet and device
// ids, the tokens it holds with their state, adding a card from a provisioning token, finishing a
// token that waits for verification, and paying with a token. Held in memory, one wallet per
// application; it answers later on the main looper, as the wallet app does.
package stubs.googlepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class GoogleWallet {
    public static final int ERROR_CANCELLED = 1;
    public static final int ERROR_NOT_READY = 2;
    public static final int ERROR_NOT_FOUND = 3;

    public interface Callback<T> {
        void onResult(T result);

        void onError(int code, String message);
    }

    /** A card in the wallet: its token id, and whether it waits for the user's verification. */
    public static final class Token {
        private final String id = UUID.randomUUID().toString();
        private boolean waiting;

        public String getId() {
            return id;
        }

        public boolean isWaitingForVerification() {
            return waiting;
        }
    }

    private static final Map<Context, GoogleWallet> wallets = new WeakHashMap<>();

    private final String walletId = UUID.randomUUID().toString();
    private final String deviceId = UUID.randomUUID().toString();
    private final List<Token> tokens = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = true;
    private boolean cancelNextAdd;

    public static synchronized GoogleWallet of(final Context context) {
        final Context application = context.getApplicationContext();
        GoogleWallet wallet = wallets.get(application);
        if (wallet == null) {
            wallet = new GoogleWallet();
            wallets.put(application, wallet);
        }
        return wallet;
    }

    /** Whether the user has set the wallet up. */
    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    /** The user cancels the next card that is added. */
    public void cancelNextAdd() {
        cancelNextAdd = true;
    }

    public List<Token> getTokens() {
        return new ArrayList<>(tokens);
    }

    public void isReady(final Callback<Boolean> callback) {
        answer(() -> callback.onResult(ready));
    }

    /** The wallet's set-up screen, which the user completes. */
    public void setUp(final Callback<Void> callback) {
        answer(() -> {
            ready = true;
            callback.onResult(null);
        });
    }

    public void getWalletId(final Callback<String> callback) {
        answer(() -> {
            if (ready) callback.onResult(walletId);
            else callback.onError(ERROR_NOT_READY, "Wallet not set up");
        });
    }

    public void getDeviceId(final Callback<String> callback) {
        answer(() -> callback.onResult(deviceId));
    }

    public void listTokens(final Callback<List<Token>> callback) {
        answer(() -> {
            if (ready) callback.onResult(getTokens());
            else callback.onError(ERROR_NOT_READY, "Wallet not set up");
        });
    }

    /**
     * Adds a card for the issuer's provisioning token; the card waits for verification when the
     * token's decision (its last part) says "verify".
     */
    public void addCard(final String provisioningToken, final String displayName, final Callback<Token> callback) {
        answer(() -> {
            if (!ready) {
                callback.onError(ERROR_NOT_READY, "Wallet not set up");
            } else if (cancelNextAdd) {
                cancelNextAdd = false;
                callback.onError(ERROR_CANCELLED, "Cancelled by the user");
            } else {
                final Token token = new Token();
                token.waiting = provisioningToken.endsWith("-verify");
                tokens.add(token);
                callback.onResult(token);
            }
        });
    }

    /** The user verifies a token that waits for it. */
    public void finishVerification(final String tokenId, final Callback<Token> callback) {
        answer(() -> {
            final Token token = find(tokenId);
            if (token == null || !token.waiting) {
                callback.onError(ERROR_NOT_FOUND, "No token waiting for verification: " + tokenId);
                return;
            }
            token.waiting = false;
            callback.onResult(token);
        });
    }

    public void pay(final String tokenId, final Callback<Void> callback) {
        answer(() -> {
            final Token token = find(tokenId);
            if (token == null || token.waiting) callback.onError(ERROR_NOT_FOUND, "No active token: " + tokenId);
            else callback.onResult(null);
        });
    }

    private Token find(final String tokenId) {
        for (final Token token : tokens) {
            if (token.id.equals(tokenId)) return token;
        }
        return null;
    }

    private void answer(final Runnable answer) {
        mainHandler.post(answer);
    }
}
