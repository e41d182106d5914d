package tc.wo.mbseo.calorieapp2.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import tc.wo.mbseo.calorieapp2.R;

/**
 * Builds OK/Cancel confirmation dialogs. Cancel has no listener, so it only dismisses, while the
 * caller's listener runs on OK. The caller must still show the returned builder.
 */
public class DialogUtil
{
	public static AlertDialog.Builder buildConfirmDialog(Context context, String message, DialogInterface.OnClickListener onClickListener)
	{
		return new AlertDialog.Builder(context)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, onClickListener)
				.setMessage(message);
	}

	public static AlertDialog.Builder buildConfirmDialog(Context context, int messageId, DialogInterface.OnClickListener onClickListener)
	{
		// Resolves the resource id, then reuses the string version.
		return buildConfirmDialog(context, context.getString(messageId), onClickListener);
	}
}
