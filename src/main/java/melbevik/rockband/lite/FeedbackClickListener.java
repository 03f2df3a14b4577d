/*
 * Handles the feedback screen's close, email, review and website buttons. Close releases the media
 * player held by Feedback and finishes the activity. The other three play the button sound when
 * settings.first is 1. Email and review also send a tracker event, labelled with the app type and
 * the total games count from dbHelper, before handing off to another activity.
 */
package melbevik.rockband.lite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {

    private Feedback feedback;

    FeedbackClickListener(Feedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button04:
                // Looping is turned off and a playing player is stopped; the player is then
                // released whether or not it was playing.
                if (feedback.player != null) {
                    if (feedback.player.isLooping()) {
                        feedback.player.setLooping(false);
                    }
                    if (feedback.player.isPlaying()) {
                        feedback.player.stop();
                    }
                    feedback.player.release();
                    feedback.player = null;
                }
                feedback.finish();
                break;
            case R.id.Button01:
                if (feedback.settings.first == 1) {
                    feedback.playSound(R.raw.button_samepage1);
                }
                feedback.tracker.trackEvent(
                        feedback.resources.getString(R.string.strPlatformTopic),
                        "Email_Pressed",
                        feedback.resources.getString(R.string.strAppType),
                        feedback.dbHelper.getTotalGames());
                // The subject is the app title followed by the version and type. For example,
                // versionName 2.1 with app type Paid gives the paid title plus " v 2.1 Android
                // Paid". Only the title differs between the two branches; the suffix is built the
                // same way.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                PackageInfo info = null;

                try {
                    info = feedback.getPackageManager().getPackageInfo(feedback.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                    localNameNotFoundException.printStackTrace();
                }

                String appType = feedback.getResources().getString(R.string.strAppType);
                String title;
                String versioncode;

                if (appType.equals("Paid")) {
                    title = feedback.resources.getString(R.string.application_title_paid);
                    versioncode = " v " + info.versionName + " Android " + appType;
                } else {
                    title = feedback.resources.getString(R.string.application_title_lite);
                    versioncode = " v " + info.versionName + " Android " + appType;
                }

                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@quizmaker.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title + versioncode);
                // createChooser lets the user pick which mail app handles the send rather than
                // launching one directly.
                feedback.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            case R.id.Button02:
                if (feedback.settings.first == 1) {
                    feedback.playSound(R.raw.button_samepage1);
                }
                feedback.tracker.trackEvent(
                        feedback.resources.getString(R.string.strPlatformTopic),
                        "Review_Pressed",
                        feedback.resources.getString(R.string.strAppType),
                        feedback.dbHelper.getTotalGames());

                feedback.requestReviewUrl();
                break;
            case R.id.Button03:
                if (feedback.settings.first == 1) {
                    feedback.playSound(R.raw.button_samepage1);
                }
                // The site address is server_domain followed by campaign query parameters.
                // application_topic fills both utm_medium and utm_content, and the URI opens in
                // whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse(feedback.resources.getString(R.string.server_domain)
                        + "?utm_source=TriviaApp"
                        + "&utm_medium="
                        + feedback.resources.getString(R.string.application_topic)
                        + "&utm_campaign=android"
                        + "&utm_content=" + feedback.resources.getString(R.string.application_topic));
                feedback.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }

    }
}
