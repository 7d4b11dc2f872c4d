// Replacement for the locale support library's LocaleContextWrapper, which is not served here.
// The app chooses no locale of its own, so the wrapped context keeps the system's.
package locale.region.support.context;

import android.content.Context;
import android.content.ContextWrapper;

public final class LocaleContextWrapper extends ContextWrapper {
    private LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context) {
        return new LocaleContextWrapper(context);
    }
}
