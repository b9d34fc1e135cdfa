/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.view;

/** A list row's image view and the URL of the picture it should show. */
public class SIVHolder {
    public SmartImageView _view;
    public String _url;

    public void setImageView(final SmartImageView view) {
        this._view = view;
        view._holder = this;
    }
}
