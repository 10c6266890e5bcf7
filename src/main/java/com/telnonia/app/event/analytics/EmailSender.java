/*
 * Builds an ACTION_SEND intent that carries recipient addresses and text, wraps it in a chooser
 * titled from a string resource, and starts it from a fragment or an activity. The four-argument
 * activity overload passes html as false to the five-argument one, so it always sends plain text.
 */
package com.telnonia.app.event.analytics;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.telnonia.app.event.R;

public class EmailSender {

    public static void sendEmail(Fragment fragment, String[] toEmailAddress){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, toEmailAddress);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.email_body));
        fragment.startActivity(Intent.createChooser(email, fragment.getString(R.string.email_chooser_title)));
    }

    public static void sendEmail(Activity activity, String[] toEmailAddress, String subject, String message){
        sendEmail(activity, toEmailAddress, subject, message, false);
    }

    /**
     * A null subject or text is left out of the intent. When html is set, the text is parsed by
     * Html.fromHtml into styled text. Otherwise the cast makes putExtra store it as a CharSequence
     * rather than a String.
     */
    public static void sendEmail(Activity activity, String[] toEmailAddress, String subject, String text, boolean html){
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, toEmailAddress);
        if (html)
            email.setType("text/html");
        else
            email.setType("plain/text");
        if (subject != null)
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            if (html)
                email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
            else
                email.putExtra(Intent.EXTRA_TEXT, (CharSequence) text);
        }
        activity.startActivity(Intent.createChooser(email, activity.getString(R.string.email_chooser_title)));
    }
}
