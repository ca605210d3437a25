/*
 * Same lookup scheme as the second page's binder, but for four views and with no click handler:
 * each required id is found, cast where the field is a TextView, and stored, and unbind nulls all
 * four.
 */
package angtrim.com.stealthappfree.setupwizard;

import android.view.View;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

import butterknife.ButterKnife;

public class SetupFragment$$ViewBinder<T extends SetupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setup_titolo, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.setup_titolo, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.setup_description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.setup_description, "field 'descriptionView'");
    // bigLayer and smallLayer are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.setup_big_layer, "field 'bigLayer'");
    target.bigLayer = view;
    view = finder.findRequiredView(source, R.id.setup_small_layer, "field 'smallLayer'");
    target.smallLayer = view;
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.descriptionView = null;
    target.bigLayer = null;
    target.smallLayer = null;
  }
}
