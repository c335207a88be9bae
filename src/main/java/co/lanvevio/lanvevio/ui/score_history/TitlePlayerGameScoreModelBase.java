/*
 * Keeps a player's title data in private fields. Subclasses write them through the protected store
 * methods, and the public getters read them. On bind the fields are joined into one multi-line
 * string set on the holder's TextView. buildView creates that TextView in code, full width and
 * wrapping its height, so no layout file is needed.
 */
package co.lanvevio.lanvevio.ui.score_history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lanvevio.lanvevio.ui.during_activity.epoxy.CycleMode;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import java.util.List;

/**
 * A player's title row in a saved score: the name, the colours or steps played, the strikes and
 * the cycle result. The row is drawn in code as one text line.
 */
public abstract class TitlePlayerGameScoreModelBase extends EpoxyModelWithHolder<TitlePlayerGameScoreModelHolder> {
    private int strikes;
    private int strikeOuts;
    private String name;
    /**
     * A raw List; bind prints it with the list's own toString.
     */
    private List colors;
    private boolean replaceRandomWithAllColors;
    private int allSteps;
    private int step;
    private CycleMode winType;

    /** Sets the row's id from the given numbers. */
    public void setValues(Number... ids) {
        id(ids);
    }

    public int getStrikes() { return strikes; }
    public int getStrikeOuts() { return strikeOuts; }
    public String getName() { return name; }
    public List getColors() { return colors; }
    public boolean isReplaceRandomWithAllColors() { return replaceRandomWithAllColors; }
    public int getAllSteps() { return allSteps; }
    public int getStep() { return step; }
    public CycleMode getWinType() { return winType; }

    protected void storeStrikes(int strikes) { this.strikes = strikes; }
    protected void storeStrikeOuts(int strikeOuts) { this.strikeOuts = strikeOuts; }
    protected void storeName(String name) { this.name = name; }
    protected void storeColors(List colors) { this.colors = colors; }
    protected void storeReplaceRandomWithAllColors(boolean value) { this.replaceRandomWithAllColors = value; }
    protected void storeAllSteps(int allSteps) { this.allSteps = allSteps; }
    protected void storeStep(int step) { this.step = step; }
    protected void storeWinType(CycleMode winType) { this.winType = winType; }

    @Override
    public View buildView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(TitlePlayerGameScoreModelHolder holder) {
        // A null name starts the text empty. Each later part is added only when it has something
        // to show. For example, name "Team", a win type other than NONE, step 3, no colours,
        // strikes 1 and strikeOuts 3 give "Team · " followed by the win type's constant name, then
        // "steps: 3" and "strikes: 1/3" on their own lines.
        StringBuilder text = new StringBuilder(name == null ? "" : name);
        if (winType != null && winType != CycleMode.NONE) text.append(" · ").append(winType.name());
        if (step > 0) text.append("\nsteps: ").append(step);
        if (colors != null && !colors.isEmpty()) text.append("\ncolors: ").append(colors);
        // Strikes appear only when strikeOuts is above zero, and are shown as strikes over
        // strikeOuts.
        if (strikeOuts > 0) text.append("\nstrikes: ").append(strikes).append('/').append(strikeOuts);
        holder.title.setText(text);
    }
}
