/*
 * Epoxy model for a rounded-corner row on the item_dull_blue7_corner layout, built on
 * RoundedCornersModel and implementing DullBlue7CornerModelBuilder. setTop calls onMutation and
 * stores its flag in rounded, the only field this class adds to equals and hashCode. addTo
 * registers the model for Epoxy's debug validation, and the pre- and post-bind hooks check that
 * the hashCode has not changed since then.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

public class DullBlue7CornerModel extends RoundedCornersModel implements GeneratedModel, DullBlue7CornerModelBuilder
{
	private static final int rid = R.layout.item_dull_blue7_corner;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	@Override
	public DullBlue7CornerModel setTop(boolean isTop)
	{
		this.onMutation();
		// isTop is kept in the inherited rounded field, and toString shows it under the name
		// isTop.
		this.rounded = isTop;
		return this;
	}

	@Override
	protected RoundedCornersModel.CornersHolder createNewHolder(ViewParent parent)
	{
		return new RoundedCornersModel.CornersHolder();
	}

	@Override
	public void unbind(RoundedCornersModel.CornersHolder holder)
	{
		// unbind goes through bindHolder, which only calls the superclass unbind.
		this.bindHolder(holder);
	}

	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		addWithDebugValidation(epoxyController);
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		this.throwChangedDuringBind((RoundedCornersModel.CornersHolder) holder, position);
	}


	public void throwChangedDuringBind(RoundedCornersModel.CornersHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the hashCode differs
		// from the one recorded at add time.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (RoundedCornersModel.CornersHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, RoundedCornersModel.CornersHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public DullBlue7CornerModel id(long id)
	{
		super.id(id);
		return this;
	}

	public void bindHolder(RoundedCornersModel.CornersHolder holder)
	{
		super.unbind(holder);
	}

	@Override
	public String toString()
	{
		return "DullBlue7CornerModel_{" + "isTop=" + this.rounded + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof DullBlue7CornerModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			DullBlue7CornerModel that = (DullBlue7CornerModel) o;
			// Beyond the parent's checks, only rounded decides equality.
			return this.rounded == that.rounded;
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: super.hashCode() of 3 with rounded true gives 28629151 * 3 + 1 = 85887454.
		result = 28629151 * result + (this.rounded ? 1 : 0);
		return result;
	}
}
