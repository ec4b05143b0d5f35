/*
 * Tests for working internet and, in some entry points, shows a non-cancelable dialog when it is
 * missing. Each check requires a connected active network. On API 23 and later it then requires
 * the system's validated capability; below that, a single ping must exit with status 0. The
 * dialogs' Retry buttons call back into these checks. The ConnectionCallback hears only onCancel
 * from a Cancel button or onConnected from a successful exit-mode retry.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import galsalor.letterheadmaker.letterheaddesigner.R;

import java.io.IOException;

public class ConnectionUtil {

    /**
     * Returns true only for a validated network or a successful ping. The dialog appears only when
     * no connected active network exists; an unvalidated network or a failed ping returns false
     * with no UI.
     */
    public static boolean isConnectedOrPrompt(Activity activity,ConnectionCallback callback) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network; the null check
        // guards the repeated call.
        boolean isConnected = activeNetwork != null&&
                cm.getActiveNetworkInfo().isConnected();
        if(isConnected){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);


               // VALIDATED means the system confirmed internet access through that network, so a
               // captive portal counts as offline.
               return nc!=null&&nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            } else {
                try {
                    // Blocks the calling thread, even the UI thread when reached from a click,
                    // until ping exits.
                    Process process = Runtime.getRuntime().exec("ping -c 1 8.8.8.8");
                    // Any non-zero status, such as no reply, yields false.
                    int returnVal = process.waitFor();
                    return  returnVal==0;
                } catch (IOException e) {
                    e.printStackTrace();
                    return  false;
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                    return  false;
                }
            }
        }
        else{
            // Back and outside taps do nothing, so a button must be picked. Cancel sits in the
            // positive slot and reports onCancel; Retry reruns this method and reports nothing.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Connection lost?")
                .setMessage("Please check your internet connection!")
                    .setCancelable(false)
                .setPositiveButton("Cancel", new CancelClickListener(callback))
                .setNegativeButton("Retry", new RetryClickListener(activity,callback))
                .create();
            alertDialog.show();
            return false;
        }

    }

    /**
     * Same checks with no dialog or callback; every failure, including a ping exception, gives
     * false.
     */
    public static boolean isConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                cm.getActiveNetworkInfo().isConnected();
        if (isConnected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);


                return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            } else {
                try {
                    Process process = Runtime.getRuntime().exec("ping -c 1 8.8.8.8");
                    int returnVal = process.waitFor();
                    return returnVal == 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {

            return false;
        }

    }

    /**
     * Unlike isConnectedOrPrompt, shows the dialog for every false outcome, including an
     * unvalidated network or a ping exception.
     */
    public static boolean isConnectedOrShowError(Activity activity,boolean exit,ConnectionCallback callback) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                cm.getActiveNetworkInfo().isConnected();
        // Stays false when ping throws, so exceptions count as no internet.
        boolean isInternetPresent=false;
        if (isConnected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);


                isInternetPresent= nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            } else {
                try {
                    Process process = Runtime.getRuntime().exec("ping -c 1 8.8.8.8");
                    int returnVal = process.waitFor();
                    isInternetPresent= returnVal == 0;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }
        if(!isInternetPresent){
            showNoConnectionDialog(activity,exit,callback);
        }
        return isInternetPresent;

    }

    /**
     * AlertDialog buttons close the dialog on click; Exit finishes the activity in both modes.
     */
    public static void showNoConnectionDialog(Activity activity,boolean exit,ConnectionCallback callback) {
        android.app.AlertDialog.Builder alertDialogBuilder =
                new android.app.AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Connection lost?")
                        .setMessage("Please check your internet connection!")
                        .setCancelable(false);

          // exit=true adds Cancel and lets Retry report onConnected. exit=false has no Cancel and
          // its Retry ignores the result, so the dialog returns until a retry succeeds or Exit is
          // pressed.
          if (exit) {
            alertDialogBuilder
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A failed check shows a fresh dialog with the same exit flag and
                            // callback, so retries can repeat indefinitely.
                            if(isConnectedOrShowError(activity,exit,callback)){
                                callback.onConnected();
                            }
                        }
                    })
                    .setNeutralButton("Cancel", new DismissClickListener(callback));


        } else {
            alertDialogBuilder
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isConnectedOrShowError(activity,exit,callback);
                        }
                    });
        }
          alertDialogBuilder.create().show();
    }
}
