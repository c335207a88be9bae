/*
 * Abstract AppCompatTextView that also implements View.OnClickListener, leaving onClick to
 * subclasses.
 */
package editor;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ToolMenuTextButton extends AppCompatTextView implements View.OnClickListener {
    protected ToolMenuTextButton() {
        super(null);
    }
}
