/*
 * The message is trimmed and must not be empty. A mailto intent then carries the app name as the
 * subject and the message as the body.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;

/**
 * Sends the user's message to the support address through the device's mail app.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        TextView tvLayoutActionbar = findViewById(R.id.tvLayoutActionbar);
        ImageView ivBack = findViewById(R.id.ivBack);
        final EditText etMessage = findViewById(R.id.etMessage);
        TextView tvSend = findViewById(R.id.tvSend);

        tvLayoutActionbar.setText("Contact us");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // The check on the trimmed text rejects a message made only of spaces, and the user sees a
        // toast instead.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = etMessage.getText().toString().trim();
                if (message.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please write your message", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_SENDTO with a mailto Uri offers only apps that handle that scheme.
                    // The address comes from the contact_email string resource.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    // The chooser lets the user pick a mail app each time instead of using a
                    // default.
                    startActivity(Intent.createChooser(intent, "Send using"));
                }
            }
        });
    }
}
