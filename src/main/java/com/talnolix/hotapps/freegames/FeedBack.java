/*
 * Collects feedback text and an email address, checks that both are non-empty and that the email
 * matches Patterns.EMAIL_ADDRESS, then clears the form, shows a confirmation toast and returns to
 * MainActivity. The toolbar's navigation icon and the back button also lead to MainActivity with
 * CLEAR_TOP, so a MainActivity already in the task is reused rather than stacked again.
 */
package com.talnolix.hotapps.freegames;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class FeedBack extends BaseActivity {

    Button submitButton;
    EditText feedbackInput, emailInput;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        toolbar = (Toolbar) findViewById(R.id.tooolbar);
        toolbar.setTitle("Feed Back");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedBack.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        feedbackInput = (EditText) findViewById(R.id.feedback);
        emailInput = (EditText) findViewById(R.id.feedback_email);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() does not return null here, and text made only of spaces is
                // not empty, so it passes the checks below.
                String feedbackText = feedbackInput.getText().toString();
                String emailText = emailInput.getText().toString();


                if (feedbackText == "" || feedbackText.equals("") || feedbackText.equals(null) || feedbackText == null) {
                    Toast.makeText(FeedBack.this, "Please enter feedback first..", Toast.LENGTH_SHORT).show();
                } else if (emailText == "" || emailText.equals("") || emailText.equals(null) || emailText == null) {
                    Toast.makeText(FeedBack.this, "Please enter email first..", Toast.LENGTH_SHORT).show();
                } else if (!isValidEmail(emailText)) {
                    emailInput.setText("");
                    Toast.makeText(FeedBack.this, "Please enter Valid email Address..", Toast.LENGTH_SHORT).show();
                } else if (feedbackText != "" && !feedbackText.equals("") && !feedbackText.equals(null) && feedbackText != null && emailText != "" && !emailText.equals("") && !emailText.equals(null) && emailText != null && isValidEmail(emailText)) {
                    feedbackInput.setText("");
                    emailInput.setText("");
                    Toast.makeText(FeedBack.this, "Feedback received successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FeedBack.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        });

    }


    // a method that validates an email using predefined regex
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    @Override
    public void onBackPressed() {

        // The superclass call finishes this activity first, then MainActivity is brought forward
        // with CLEAR_TOP.
        super.onBackPressed();
        Intent intent = new Intent(FeedBack.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
