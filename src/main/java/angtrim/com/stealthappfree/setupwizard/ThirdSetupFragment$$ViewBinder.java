/*
 * Binds ThirdSetupFragment's six views: the title, description and bottom text are cast to
 * TextView, while the two layers and the bottom button are stored as plain views. Unbind clears
 * all six fields, so the fragment no longer holds the old view tree.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.view.View;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

import butterknife.ButterKnife;

public class ThirdSetupFragment$$ViewBinder<T extends ThirdSetupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setup_titolo, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.setup_titolo, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.setup_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.setup_description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.setup_big_layer, "field 'bigLayer'");
    target.bigLayer = view;
    view = finder.findRequiredView(source, R.id.setup_small_layer, "field 'smallLayer'");
    target.smallLayer = view;
    // The bottom text and button ids must exist in the layout the fragment inflates; if either is
    // missing, findRequiredView fails for the whole bind and names the field in its message.
    view = finder.findRequiredView(source, R.id.setup_bottom_text, "field 'setupBottomText'");
    target.setupBottomText = finder.castView(view, R.id.setup_bottom_text, "field 'setupBottomText'");
    view = finder.findRequiredView(source, R.id.setup_bottom_button, "field 'setupBottomView'");
    target.setupBottomView = view;
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.descriptionView = null;
    target.bigLayer = null;
    target.smallLayer = null;
    target.setupBottomText = null;
    target.setupBottomView = null;
  }
}
