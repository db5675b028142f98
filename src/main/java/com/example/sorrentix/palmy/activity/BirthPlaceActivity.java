/*
 * Step 4 of 6 of onboarding: asks for a birth place with autocomplete suggestions, saves the text
 * through Prefs and moves on to BirthTimeActivity. loadCitySuggestions reads the bundled
 * "citiesss.json" asset into listCity through getJson and readCities. addCity and adapterSetting
 * then attach that list to the text field, and toggleKeyboardOnPick installs the listener for
 * picked suggestions.
 */
package com.example.sorrentix.palmy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sorrentix.palmy.R;
import com.example.sorrentix.palmy.util.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthPlaceActivity extends AppCompatActivity {

    AutoCompleteTextView act;
    /**
     * Filled once from onCreate; each entry is one suggestion string from the asset.
     */
    ArrayList<String> listCity = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birth_place);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        final Prefs prefs = new Prefs(this);
        final TextView tvLayoutActionBar = (TextView)findViewById(R.id.tvLayoutActionbar);
        final TextView tvScreenText = (TextView)findViewById(R.id.tvScreenText);
        final TextView tvContinue = (TextView)findViewById(R.id.tvContinue);
        final AutoCompleteTextView etUserName = (AutoCompleteTextView) findViewById(R.id.etUserName);
        final ImageView ivBack = (ImageView)findViewById(R.id.ivBack);
        final CheckBox cbTerms = (CheckBox)findViewById(R.id.cbTerms);

        tvLayoutActionBar.setText("Birth Place Request");
        tvScreenText.setVisibility(View.VISIBLE);
        tvScreenText.setText("4/6");
        loadCitySuggestions();
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Any non-empty text is accepted, whether or not it came from the suggestion list.
                if( etUserName.getText().length() > 0  ) {
                    prefs.setBirthPlace(etUserName.getText().toString());
                    startActivity(new Intent(getApplicationContext(), BirthTimeActivity.class));
                }else{
                    Toast.makeText(getApplicationContext(),"Please enter your birth place name",Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    public void loadCitySuggestions(){
        readCities();
        addCity();
    }
    public String getJson(){

        String json = null;
        try {
            InputStream is = getAssets().open("citiesss.json");
            // The whole asset is read in one call into a buffer sized by available(), then decoded
            // as UTF-8; an IOException yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    void readCities(){
        try {
            // The asset must be a JSON object whose "array" key holds a list, and each element is
            // read as a string. A JSONException stops the loop but keeps whatever cities were
            // added before it.
            JSONObject jsonObject = new JSONObject(getJson());
            JSONArray jsonArray = jsonObject.getJSONArray("array");

            for(int i = 0; i < jsonArray.length(); i++){

                String objectInArray = jsonArray.getString(i);
                listCity.add(objectInArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    void addCity(){

        // act refers to the same view as etUserName in onCreate; it must be set here before
        // adapterSetting and toggleKeyboardOnPick use it.
        act = (AutoCompleteTextView) findViewById(R.id.etUserName);

        adapterSetting(listCity);
    }
    void adapterSetting(ArrayList nameList){


        // The adapter filters nameList by the typed text and shows the matches in a one-line
        // dropdown.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, nameList);
        act.setAdapter(adapter);

        toggleKeyboardOnPick();
    }
    /**
     * This only installs a listener, and the keyboard changes only when a suggestion is picked.
     */
    public void toggleKeyboardOnPick(){
        act.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //toggles the software keyboard
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: if the keyboard is shown it is hidden,
                // and if hidden it is shown.
                in.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
