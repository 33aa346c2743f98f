package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment, which no registry serves: the platform's
 * DialogFragment, shown through the activity's FragmentManager.
 */
public class DialogFragment extends android.app.DialogFragment {
}
