/*
 * Epoxy model for a delete-button row, built on ClickableRowModel with the item_delete_button
 * layout and its ClickableRowHolder. setOnClickListener calls onMutation before it stores the
 * listener. addTo registers the model for Epoxy's debug validation, and the pre- and post-bind
 * hooks then check that the model has not changed since it was added. equals and hashCode add only
 * whether a listener is set, so they decide both when Epoxy's diff rebinds the row and which
 * changes that check can see.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class DeleteButtonModel extends ClickableRowModel implements GeneratedModel, SettingsClickableModelBuilder
{
	private static final int rid = R.layout.item_delete_button;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	@Override
	protected ClickableRowModel.ClickableRowHolder createNewHolder(ViewParent parent)
	{
		return new ClickableRowHolder();
	}


	@Override
	public void unbindRow(ClickableRowModel.ClickableRowHolder object)
	{
		// Adds nothing to the parent's unbindRow; unbind below routes through this override.
		super.unbindRow(object);
	}

	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		// Runs after super.addTo, so the model is already added when Epoxy records its state for
		// the later bind checks.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		// The cast is unchecked: a holder of another type throws ClassCastException before any
		// validation runs.
		this.throwChangedDuringBind((ClickableRowModel.ClickableRowHolder) holder, position);
	}

	public void throwChangedDuringBind(ClickableRowModel.ClickableRowHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the current hashCode
		// differs from the one recorded at add time; the holder is not used.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (ClickableRowModel.ClickableRowHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, ClickableRowModel.ClickableRowHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void unbind(ClickableRowModel.ClickableRowHolder holder)
	{
		this.unbindRow(holder);
	}

	@Override
	public DeleteButtonModel id(long id)
	{
		super.id(id);
		return this;
	}

	@Override
	public DeleteButtonModel setIds(Number... ids)
	{
		// All the numbers go to Epoxy's id(Number...), which folds them into a single id.
		super.id(ids);
		return this;
	}

	/**
	 * Returns this so calls chain. onMutation is called before the listener is stored.
	 */
	@Override
	public DeleteButtonModel setOnClickListener(View.OnClickListener listener)
	{
		this.onMutation();
		super.setClickListener(listener);
		return this;
	}

	@Override
	public String toString()
	{
		return "DeleteButtonModel_{" + "listener=" + this.getClickListener() + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof DeleteButtonModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			DeleteButtonModel that = (DeleteButtonModel) o;
			// Only the presence of a listener counts, so two models with different non-null
			// listeners are equal and swapping one for another does not make the diff rebind the
			// row.
			return (this.getClickListener() == null) == (that.getClickListener() == null);
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: super.hashCode() of 2 with a listener set gives 28629151 * 2 + 1 = 57258303.
		result = 28629151 * result + (this.getClickListener() != null ? 1 : 0);
		return result;
	}
}
