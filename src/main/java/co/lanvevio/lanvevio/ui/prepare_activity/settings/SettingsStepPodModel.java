/*
 * Epoxy model for a titled settings-step row on the item_settings_step_pod layout, built on
 * TitleModel and its TitleHolder. setName, setLastInGroup and setListener call onMutation and then
 * write the title, the bottom-space flag or the click listener; setInfo only sets a span-size
 * override. addTo registers the model for Epoxy's debug validation, and the bind hooks check that
 * its hashCode has not moved since then. equals and hashCode cover the title, whether a listener
 * is set, the spacing flags and the inherited highlight, selection, description and settings
 * values.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

public class SettingsStepPodModel extends TitleModel implements GeneratedModel
{
	private static final int rid = R.layout.item_settings_step_pod;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	@Override
	protected TitleModel.TitleHolder createNewHolder(ViewParent parent)
	{
		return new TitleModel.TitleHolder();
	}

	@Override
	public void unbind(TitleModel.TitleHolder holder)
	{
		// Casts the untyped holder and forwards it to bindHolder, which passes it on to unbind.
		this.bindHolder(holder);
	}

	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		// Runs after super.addTo so that the hashCode Epoxy records belongs to the model as added.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		this.throwChangedDuringBind((TitleModel.TitleHolder) holder, position);
	}


	public void throwChangedDuringBind(TitleModel.TitleHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the current hashCode no
		// longer matches the value recorded at add time.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (TitleModel.TitleHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, TitleModel.TitleHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public SettingsStepPodModel id(long id)
	{
		super.id(id);
		return this;
	}

	public SettingsStepPodModel ids(Number... ids)
	{
		// All the numbers go to Epoxy's id(Number...), which folds them into a single id.
		super.id(ids);
		return this;
	}

	public SettingsStepPodModel setName(String name)
	{
		this.onMutation();
		// The name is stored as the TitleModel title, which equals compares null-safely and
		// toString prints as name.
		super.setTitle(name);
		return this;
	}

	public void bindHolder(TitleModel.TitleHolder holder)
	{
		super.unbind(holder);
	}

	public SettingsStepPodModel setLastInGroup(boolean isLastInGroup)
	{
		this.onMutation();
		this.showBottomSpace = isLastInGroup;
		return this;
	}

	public SettingsStepPodModel setListener(View.OnClickListener listener)
	{
		this.onMutation();
		// Calls the parent's setOnClickListener directly; equals only checks whether a listener is
		// set.
		super.setOnClickListener(listener);
		return this;
	}

	public SettingsStepPodModel setInfo(EpoxyModel.SpanSizeOverrideCallback info)
	{
		// No onMutation call, and this class's equals and hashCode do not read the span-size
		// callback.
		super.spanSizeOverride(info);
		return this;
	}

	@Override
	public String toString()
	{
		// hasTitle, isOneGroup, info and settingsType print getHighlighted, selectable,
		// getDescription and getSettings.
		return "SettingsStepPodModel_{" + "name=" + this.getTitle() + ", listener=" + this.getOnClickListener() + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + this.getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + this.getDescription() + ", settingsType=" + this.getSettings() + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof SettingsStepPodModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			SettingsStepPodModel that = (SettingsStepPodModel) o;

			if (this.getTitle() != null ? !this.getTitle().equals(that.getTitle()) : that.getTitle() != null)
			{
				return false;
			}
			else if ((this.getOnClickListener() == null) != (that.getOnClickListener() == null))
			{
				return false;
			}
			else if (this.showTopSpace != that.showTopSpace)
			{
				return false;
			}
			else if (this.showBottomSpace != that.showBottomSpace)
			{
				return false;
			}
			else if (this.getHighlighted() != that.getHighlighted())
			{
				return false;
			}
			else if (this.selectable != that.selectable)
			{
				return false;
			}
			else if (this.getDescription() != null ? !this.getDescription().equals(that.getDescription()) : that.getDescription() != null)
			{
				return false;
			}
			else if (this.getSettings() != null ? !this.getSettings().equals(that.getSettings()) : that.getSettings() != null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: super.hashCode() of 2 with a null title and a listener set gives 28629151 * 2 +
		// 0 = 57258302, then 57258302 * 31 + 1 = 1775007363.
		result = 28629151 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
		result = 31 * result + (this.getOnClickListener() != null ? 1 : 0);
		result = 31 * result + (this.showTopSpace ? 1 : 0);
		result = 31 * result + (this.showBottomSpace ? 1 : 0);
		result = 31 * result + (this.getHighlighted() ? 1 : 0);
		result = 31 * result + (this.selectable ? 1 : 0);
		result = 31 * result + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
		result = 31 * result + (this.getSettings() != null ? this.getSettings().hashCode() : 0);
		return result;
	}
}
