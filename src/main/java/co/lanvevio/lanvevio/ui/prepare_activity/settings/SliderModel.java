/*
 * Epoxy model for a single-value slider row on the item_slider layout, built on SliderSettingModel
 * and its SliderHolder. Setters write the title, the NumericSetting held in settings2, the summary
 * text, the Function1 change listener and the two group spacing flags, each after onMutation.
 * addTo registers the model for Epoxy's debug validation, and the pre- and post-bind hooks compare
 * its hashCode with the one recorded then. equals and hashCode read the same fields in the same
 * order, so those fields decide when the row is rebound.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function1;

import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class SliderModel extends SliderSettingModel implements GeneratedModel
{
	private static final int rid = R.layout.item_slider;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	public SliderModel setLastInGroup(boolean isLastInGroup)
	{
		this.onMutation();
		// isLastInGroup is kept in showBottomSpace, and setFirstInGroup below writes showTopSpace.
		this.showBottomSpace = isLastInGroup;
		return this;
	}

	@Override
	protected SliderHolder createNewHolder(ViewParent parent)
	{
		return new SliderModel.SliderHolder();
	}

	@Override
	public void unbind(SliderModel.SliderHolder holder)
	{
		// unbind goes through bindHolder, whose only step is the superclass unbind.
		this.bindHolder(holder);
	}


	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		// Called after super.addTo so that the hashCode Epoxy records belongs to the model as
		// added.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		this.throwChangedDuringBind((SliderModel.SliderHolder) holder, position);
	}


	public void throwChangedDuringBind(SliderModel.SliderHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the hashCode differs
		// from the one recorded in addTo; the holder is not used.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (SliderModel.SliderHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, SliderModel.SliderHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public SliderModel id(long id)
	{
		super.id(id);
		return this;
	}

	public SliderModel ids(Number... ids)
	{
		// All the numbers go to Epoxy's id(Number...), which folds them into a single id.
		super.id(ids);
		return this;
	}

	public SliderModel setFirstInGroup(boolean isFirstInGroup)
	{
		this.onMutation();
		this.showTopSpace = isFirstInGroup;
		return this;
	}

	public SliderModel setName(String name)
	{
		this.onMutation();
		super.setTitle(name);
		return this;
	}

	public SliderModel setSettings(NumericSetting settings)
	{
		this.onMutation();
		// Stored in settings2, a separate member from the value returned by getSettings; equals
		// and hashCode read both.
		this.settings2 = settings;
		return this;
	}

	public SliderModel setValueListener(Function1 listener)
	{
		this.onMutation();
		// Only whether a listener is set enters equals, so replacing one non-null Function1 with
		// another is not seen as a change.
		super.setOnChange(listener);
		return this;
	}

	/**
	 * Forwards to setSummary after onMutation. A null summary is compared null-safely in equals.
	 */
	public SliderModel setSummary2(String summary)
	{
		this.onMutation();
		super.setSummary(summary);
		return this;
	}

	public void bindHolder(SliderModel.SliderHolder holder)
	{
		super.unbind(holder);
	}

	@Override
	public String toString()
	{
		// name prints getTitle and settings prints settings2, while settingsType prints
		// getSettings; hasTitle, isOneGroup and info print highlighted, selectable and
		// description.
		return "SliderModel_{" + "name=" + this.getTitle() + ", settings=" + this.settings2 + ", summary=" + this.getSummary() + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + this.getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + this.getDescription() + ", settingsType=" + this.getSettings() + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof SliderModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			SliderModel that = (SliderModel) o;

			if (this.getTitle() != null ? !this.getTitle().equals(that.getTitle()) : that.getTitle() != null)
			{
				return false;
			}
			else if (this.settings2 != null ? !this.settings2.equals(that.settings2) : that.settings2 != null)
			{
				return false;
			}
			else if (this.getSummary() != null ? !this.getSummary().equals(that.getSummary()) : that.getSummary() != null)
			{
				return false;
			}
			else if ((this.getOnChange() == null) != (that.getOnChange() == null))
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
		// Example: super.hashCode() of 1 with null title and null settings2 gives 28629151 * 1 + 0
		// = 28629151, then 28629151 * 31 + 0 = 887503681; int overflow wraps for larger values.
		result = 28629151 * result + (this.getTitle() != null ? this.getTitle().hashCode() : 0);
		result = 31 * result + (this.settings2 != null ? this.settings2.hashCode() : 0);
		result = 31 * result + (this.getSummary() != null ? this.getSummary().hashCode() : 0);
		result = 31 * result + (this.getOnChange() != null ? 1 : 0);
		result = 31 * result + (this.showTopSpace ? 1 : 0);
		result = 31 * result + (this.showBottomSpace ? 1 : 0);
		result = 31 * result + (this.getHighlighted() ? 1 : 0);
		result = 31 * result + (this.selectable ? 1 : 0);
		result = 31 * result + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
		result = 31 * result + (this.getSettings() != null ? this.getSettings().hashCode() : 0);
		return result;
	}
}
