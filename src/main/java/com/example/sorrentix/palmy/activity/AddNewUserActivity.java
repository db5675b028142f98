/*
 * Collects a new user's first, last and nick names, birth date and a default flag. It appends them
 * to a user list kept as Gson JSON under the "userList" key in the default shared preferences,
 * then closes. onCreate loads the stored list, or starts an empty one, and wires a date picker
 * whose onDateSet callback fills the birth date field. The submit menu item validates the fields,
 * adds a UserDetailModel and calls saveArrayList, which writes the whole list back and finishes
 * the activity.
 */
package com.example.sorrentix.palmy.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.model.UserDetailModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

public class AddNewUserActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    EditText etFirstName, etLastName, etNickName, etDateOfBirth;
    CheckBox cbDefault;
    ArrayList<UserDetailModel> userDetailModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_user);

        // getArrayList returns null when nothing has been stored yet, hence the fallback to an
        // empty list so that submit can always append.
        userDetailModelArrayList = getArrayList("userList");

        if (userDetailModelArrayList == null) {
            userDetailModelArrayList = new ArrayList<>();
        }

        etDateOfBirth = (EditText) findViewById(R.id.etDateOfBirth);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etNickName = (EditText) findViewById(R.id.etNickName);
        cbDefault = (CheckBox) findViewById(R.id.cbDefault);

        // The date field is made unfocusable so no keyboard opens on it; a tap only shows the
        // picker, and its text arrives solely through onDateSet.
        etDateOfBirth.setCursorVisible(false);
        etDateOfBirth.setFocusableInTouchMode(false);
        etDateOfBirth.setFocusable(false);
        // picker opens 20 years before today
        final Calendar calendar = Calendar.getInstance();
        // This activity is both the context and the OnDateSetListener, so a chosen date comes back
        // through onDateSet below.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, (calendar.get(Calendar.YEAR) - 20), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        etDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item, such as the up arrow, just closes the screen without saving.
        if(item.getItemId() == R.id.userSubmit){
            String nickName = etNickName.getText().toString();
            String firstName = etFirstName.getText().toString();
            String lastName = etLastName.getText().toString();
            String birthDate = etDateOfBirth.getText().toString();
            Boolean isDefault = cbDefault.isChecked();

            // Fields are checked in order and only the first empty one gets an error, so the user
            // fixes them one at a time; nothing is saved until all four have text.
            if(firstName.isEmpty()){
                etFirstName.setError("Enter first name");
            }else if(lastName.isEmpty()){
                etLastName.setError("Enter last name");
            }else if(nickName.isEmpty()){
                etNickName.setError("Enter nick name");
            }else if(birthDate.isEmpty()){
                etDateOfBirth.setError("Select birth date");
            }else{
                UserDetailModel model = new UserDetailModel();
                model.setFirstName(firstName);
                model.setLastName(lastName);
                model.setBirthDate(birthDate);
                model.setName(nickName);
                model.setDefaultUser(isDefault);

                userDetailModelArrayList.add(model);
                // saveArrayList also calls finish(), so a successful submit closes this screen.
                saveArrayList(userDetailModelArrayList,"userList");

            }
        }else{
            finish();
        }
        return true;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so one is added, and both parts are zero-padded. For
        // example, 5 March 1990 arrives as (1990, 2, 5) and becomes "05/03/1990".
        String month = String.valueOf(monthOfYear + 1);
        String day = String.valueOf(dayOfMonth);

        if(day.length() == 1){
             day = "0"+day;
        }

        if(month.length() == 1){
            month = "0"+month;
        }

        String date = day+"/"+month+"/"+year;
        etDateOfBirth.setText(date);
    }

    public void saveArrayList(ArrayList<UserDetailModel> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // The entire list is serialized and replaces the previous value under the key; apply()
        // writes it asynchronously.
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();

        finish();
    }
    public ArrayList<UserDetailModel> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // With no stored value, json is null and Gson returns null. The TypeToken keeps the
        // generic element type, so entries come back as UserDetailModel.
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<UserDetailModel>>() {}.getType();
        return gson.fromJson(json, type);
    }
}
