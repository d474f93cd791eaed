/*
 * Shows the information screen: reads this package's version name, renders the developer_notes
 * HTML string to plain text, replaces each "XX" in it with that version, and puts the result in a
 * scrollable TextView.
 */
package zenvodex.androidapp.com.khutbah_e_eid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InformationContent extends AppCompatActivity {
    public String versionName;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.information);
        TextView info = (TextView)findViewById(R.id.informationID);
        info.setMovementMethod(new ScrollingMovementMethod());
        PackageInfo pInfo;
        try
        {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        String developer_notes=getResources().getString(R.string.developer_notes);
        String dN;
        // API 24 and later use the flags overload, which separates paragraphs with a single line
        // break; older versions use the one-argument form that later APIs deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dN = (Html.fromHtml(developer_notes,Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)).toString().replace("XX",versionName);
        }
        else
            dN = (Html.fromHtml(developer_notes)).toString().replace("XX",versionName);
        info.setText(dN);
    }
}
