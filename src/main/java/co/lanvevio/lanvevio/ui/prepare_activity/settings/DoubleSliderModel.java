/*
 * Epoxy model for a two-ended range slider row on the item_slider layout, extending
 * RangeSliderModel and reusing SliderSettingModel's SliderHolder. Chained setters write the label,
 * the lower and upper NumericSetting bounds, the range listener and the group spacing flags, each
 * after onMutation. addTo registers the model for Epoxy's debug validation, and the bind hooks
 * compare the current hashCode with the one recorded then. equals and hashCode read the same
 * fields in the same order, so a field neither reads can change without a rebind or a validation
 * error.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import kotlin.jvm.functions.Function2;

import android.view.ViewParent;

import co.lanvevio.lanvevio.models.activity_settings.NumericSetting;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class DoubleSliderModel extends RangeSliderModel implements GeneratedModel
{
	private static final int rid = R.layout.item_slider;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	@Override
	protected SliderSettingModel.SliderHolder createNewHolder(ViewParent parent)
	{
		return new SliderSettingModel.SliderHolder();
	}

	@Override
	public void unbind(SliderSettingModel.SliderHolder holder)
	{
		// unbind delegates to bindHolder, whose only step is the superclass unbind.
		this.bindHolder(holder);
	}

	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		// Called after super.addTo so the model is already added when Epoxy records its hashCode
		// for the bind checks.
		addWithDebugValidation(epoxyController);
	}

	/**
	 * The Function2 goes to setOnRangeChanged. Equals compares only whether it is null.
	 */
	public DoubleSliderModel setListener(Function2 listener)
	{
		this.onMutation();
		super.setOnRangeChanged(listener);
		return this;
	}

	public DoubleSliderModel setFromSettings(NumericSetting fromSettings)
	{
		this.onMutation();
		// Stored as given; equals compares it null-safely with NumericSetting.equals, the same way
		// as toSettings.
		this.fromSettings = fromSettings;
		return this;
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		this.throwChangedDuringBind((SliderSettingModel.SliderHolder) holder, position);
	}

	public void throwChangedDuringBind(SliderSettingModel.SliderHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the hashCode no longer
		// matches the value recorded in addTo; the holder is not used.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (SliderSettingModel.SliderHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, SliderSettingModel.SliderHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public DoubleSliderModel id(long id)
	{
		super.id(id);
		return this;
	}

	public DoubleSliderModel ids(Number... ids)
	{
		super.id(ids);
		return this;
	}

	public DoubleSliderModel setFirstInGroup(boolean isFirstInGroup)
	{
		this.onMutation();
		// isFirstInGroup is kept in showTopSpace, and setLastInGroup below writes showBottomSpace.
		this.showTopSpace = isFirstInGroup;
		return this;
	}

	public DoubleSliderModel setName(String name)
	{
		this.onMutation();
		super.setLabel(name);
		return this;
	}

	@Override
	public String toString()
	{
		// Labels follow the setter names, not the accessors: hasTitle prints getHighlighted,
		// isOneGroup prints selectable, info prints getDescription and settingsType prints
		// getSettings.
		return "DoubleSliderModel_{" + "name=" + this.getLabel() + ", fromSettings=" + this.fromSettings + ", toSettings=" + this.toSettings + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + this.getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + this.getDescription() + ", settingsType=" + this.getSettings() + "}" + super.toString();
	}

	public DoubleSliderModel setToSettings(NumericSetting toSettings)
	{
		this.onMutation();
		this.toSettings = toSettings;
		return this;
	}

	public DoubleSliderModel setLastInGroup(boolean isLastInGroup)
	{
		this.onMutation();
		this.showBottomSpace = isLastInGroup;
		return this;
	}

	public void bindHolder(SliderSettingModel.SliderHolder holder)
	{
		super.unbind(holder);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof DoubleSliderModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			DoubleSliderModel that = (DoubleSliderModel) o;

			if (this.getLabel() != null ? !this.getLabel().equals(that.getLabel()) : that.getLabel() != null)
			{
				return false;
			}
			else if (this.fromSettings != null ? !this.fromSettings.equals(that.fromSettings) : that.fromSettings != null)
			{
				return false;
			}
			else if (this.toSettings != null ? !this.toSettings.equals(that.toSettings) : that.toSettings != null)
			{
				return false;
			}
			else if ((this.getOnRangeChanged() == null) != (that.getOnRangeChanged() == null))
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
		// The first field uses 28629151 as its multiplier and every later one uses 31; a null
		// field adds 0 and a boolean adds 0 or 1, in the same order as equals.
		result = 28629151 * result + (this.getLabel() != null ? this.getLabel().hashCode() : 0);
		result = 31 * result + (this.fromSettings != null ? this.fromSettings.hashCode() : 0);
		result = 31 * result + (this.toSettings != null ? this.toSettings.hashCode() : 0);
		result = 31 * result + (this.getOnRangeChanged() != null ? 1 : 0);
		result = 31 * result + (this.showTopSpace ? 1 : 0);
		result = 31 * result + (this.showBottomSpace ? 1 : 0);
		result = 31 * result + (this.getHighlighted() ? 1 : 0);
		result = 31 * result + (this.selectable ? 1 : 0);
		result = 31 * result + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
		result = 31 * result + (this.getSettings() != null ? this.getSettings().hashCode() : 0);
		return result;
	}
}
