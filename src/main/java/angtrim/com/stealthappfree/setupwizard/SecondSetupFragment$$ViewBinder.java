/*
 * Connects SecondSetupFragment to its inflated layout: bind looks up five views by id, stores them
 * in the fragment's fields and attaches the grant button's click handler. Unbind clears those
 * fields again, so the fragment stops referring to a view tree that is gone.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.view.View;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SecondSetupFragment$$ViewBinder<T extends SecondSetupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the id is absent, and
    // castView narrows the found view to the field's TextView type.
    view = finder.findRequiredView(source, R.id.setup_titolo, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.setup_titolo, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.setup_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.setup_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.setup_big_layer, "field 'bigLayer'");
    target.bigLayer = view;
    view = finder.findRequiredView(source, R.id.setup_small_layer, "field 'smallLayer'");
    target.smallLayer = view;
    view = finder.findRequiredView(source, R.id.setup_grant_access, "field 'grantButton' and method 'openActivityAccess'");
    target.grantButton = view;
    // The debouncing listener ignores further clicks until the main thread has run the re-enable
    // step it posts after each accepted click, so one quick double tap calls openActivityAccess
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openActivityAccess();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.descriptionView = null;
    target.bigLayer = null;
    target.smallLayer = null;
    target.grantButton = null;
  }
}
