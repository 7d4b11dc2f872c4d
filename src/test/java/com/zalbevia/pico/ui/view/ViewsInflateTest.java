/*
 * Makes sure each listed custom view and dialog can inflate its layout. Each view is built by
 * reflection through its public (Context, AttributeSet) constructor with null attributes,
 * measured, and must then be a ViewGroup with at least one child. Each dialog is built with sample
 * arguments, then shown and dismissed. A failure names the view class, while a dialog that fails
 * stops the test without one.
 */
package com.zalbevia.pico.ui.view;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevia.pico.TestSupport;
import com.zalbevia.pico.dialog.CalibrateDialog;
import com.zalbevia.pico.dialog.ChangePasswordDialog;
import com.zalbevia.pico.dialog.CloudShareDialog;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.dialog.ReviewRequestDialog;
import com.zalbevia.pico.dialog.ShareOptionsDialog;
import com.zalbevia.pico.dialog.SignInDialog;
import com.zalbevia.pico.dialog.SignUpDialog;
import com.zalbevia.pico.dialog.TextInputDialog;
import com.zalbevia.pico.nippon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewsInflateTest {

    @Test
    public void everyViewAndDialogInflatesItsLayout() throws Exception {
        TestSupport.resetSingletons();
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Class<?>[] views = {AverageModeButton.class, ChecklistItem.class, CollectionDetailsView.class,
                CollectionsDetailsView.class, ColorDataDetailsView.class, ColorDataMoreBar.class, ColorDetailsView.class,
                DimensionInputItem.class, DoubleSwatchValuesView.class, DrawerItem.class, FilterBar.class, LineItem.class,
                MatchItemView.class, MatchPercentCard.class, MenuBar.class, NoItemsView.class, PicoButton.class,
                PrefixInputItem.class, ProgressView.class, ScansBufferView.class, SearchToolbar.class, SelectBar.class,
                SingleSwatchValuesView.class, UnderlineButton.class};
        for (Class<?> type : views) {
            // getConstructor finds only a public two-argument constructor; a view without one
            // throws NoSuchMethodException and fails the test.
            View view = (View) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
            // A spec of 0 is UNSPECIFIED with size 0 for both axes, so measuring works whatever
            // size the layout wants.
            view.measure(0, 0);
            assertTrue(type.getSimpleName(), view instanceof android.view.ViewGroup
                    && ((android.view.ViewGroup) view).getChildCount() > 0);
        }
        // All dialogs are built before any is shown, so a constructor that throws fails the test
        // before any dialog has been shown.
        Dialog[] dialogs = {new CalibrateDialog(context), new CloudShareDialog(context, new ArrayList<>()),
                new DeleteConfirmDialog(context, "Delete?", null), new ReviewRequestDialog(context),
                new ShareOptionsDialog(context, null), new TextInputDialog(context, R.string.name, null),
                new SignInDialog(context, "a@b.cd", "password1"), new SignUpDialog(context, "", "", ""),
                new ChangePasswordDialog(context, "a@b.cd", "", "")};
        for (Dialog dialog : dialogs) {
            // Each dialog is dismissed right after the check, so no earlier one is still showing
            // when the next is tried.
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
    }
}
