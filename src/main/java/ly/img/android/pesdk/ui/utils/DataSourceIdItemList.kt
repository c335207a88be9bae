/*
 * Keeps a list of AbstractIdItem entries together with a HashMap from id to item, so that findById
 * can answer without scanning the list. Each list mutator casts its input to AbstractIdItem and
 * updates the map alongside the superclass list. Additions register ids, removals and replacements
 * drop them, and clear or set reset the map. IdSelectable items register every id from ids(),
 * while other items register only id(). The map is written to a Parcel after the superclass data
 * and read back in the same order.
 */
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import ui.panels.item.IdSelectable
import ui.panels.item.WebLeaderboardListener

open class DataSourceIdItemList : DataSourceArrayList<Any?> {

  /**
   * Casting with as makes any element that is not an AbstractIdItem (null is allowed) throw
   * ClassCastException, and the same holds for the other Any? overrides that cast.
   */
  override fun add(index: Int, element: Any?) = insertItem(index, element as AbstractIdItem?)

  override fun addAll(elements: Collection<Any?>): Boolean {
    val addAll = super.addAll(elements)
    @Suppress("UNCHECKED_CAST")
    elements as Collection<AbstractIdItem?>

    elements.forEach(this::registerId)
    return addAll
  }

  override operator fun set(index: Int, element: Any?): Any? = setItem(index, element as AbstractIdItem?)
  override fun add(element: Any?) = appendItem(element as AbstractIdItem?)
  override fun set(list: MutableList<Any?>) {
    super.set(list)
    // The map is rebuilt from the new contents, so ids of replaced items do not linger.
    itemsById.clear()
    this.forEach {
      it as AbstractIdItem?
      registerId(it)
    }
  }

  override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
    val addAll = super.addAll(index, elements)
    @Suppress("UNCHECKED_CAST")
    elements as Collection<AbstractIdItem?>

    elements.forEach(this::registerId)
    return addAll
  }

  private val itemsById = HashMap<String?, AbstractIdItem?>()

  constructor()

  constructor(size: Int) : super(size)

  /**
   * The first registration wins: if items A and B both carry id x and A is registered first, x
   * stays mapped to A. A null item is stored under a null key.
   */
  private fun registerId(it: AbstractIdItem?) {
    when (it) {
      is IdSelectable -> {
        for (id in it.ids()) {
          if (!itemsById.containsKey(id)) {
            itemsById[id] = it
          }
        }
      }
      else -> {
        val id = it?.id()
        if (!itemsById.containsKey(id)) {
          itemsById[id] = it
        }

      }
    }
  }

  open fun removeItem(element: AbstractIdItem?): Boolean {
    // The !! makes a null element throw NullPointerException before anything is removed.
    itemsById.remove(element!!.id())
    if (element is IdSelectable) {
      for (id in element.ids()) {
        itemsById.remove(id)
      }
    }
    return super.remove(element)
  }

  open fun setItem(index: Int, element: AbstractIdItem?): AbstractIdItem? {
    // The replaced item's ids are dropped before the new element registers, so the new item can
    // claim them.
    val prevItem = super.set(index, element) as AbstractIdItem?
    itemsById.remove(prevItem?.id())
    if (prevItem is IdSelectable) {
      for (id in prevItem.ids()) {
        itemsById.remove(id)
      }
    }
    registerId(element)
    return prevItem
  }


  open fun insertItem(index: Int, element: AbstractIdItem?) {
    registerId(element)
    super.add(index, element)
  }

  open fun appendItem(element: AbstractIdItem?): Boolean {
    registerId(element)
    return super.add(element)
  }

  override fun clear() {
    itemsById.clear()
    super.clear()
  }

  final override fun contains(element: Any?): Boolean {
    if (element !is AbstractIdItem?) return false
    return containsItem(element)
  }

  open fun containsItem(element: AbstractIdItem?) = super.contains(element)

  @JvmOverloads
  fun findById(id: String?, deepSearch: Boolean = false): AbstractIdItem? {

    var item: AbstractIdItem? = itemsById[id]

    // Deep search goes only one level down. Each WebLeaderboardListener entry's own itemList is
    // searched with deepSearch false, so deeper nested lists are not visited.
    if (item == null && deepSearch) {
      this.forEach {
        // return@forEach only skips to the next element, so after a hit the loop keeps running but
        // changes nothing, and the first match in list order is kept.
        if (item != null) {
          return@forEach
        }
        if (it is WebLeaderboardListener) {
          val itemList: DataSourceIdItemList = it.itemList()
          item = itemList.findById(id, false)
        }
      }
    }
    return item
  }

  final override fun indexOf(element: Any?): Int {
    if (element !is AbstractIdItem?) return -1
    return indexOfItem(element)
  }

  final override fun lastIndexOf(element: Any?): Int {
    if (element !is AbstractIdItem?) return -1
    return lastIndexOfItem(element)
  }

  open fun indexOfItem(element: AbstractIdItem?) = super.indexOf(element)
  open fun lastIndexOfItem(element: AbstractIdItem?) = super.lastIndexOf(element)

  final override fun remove(element: Any?): Boolean {
    if (element !is AbstractIdItem?) return false
    return removeItem(element)
  }

  override fun removeAll(elements: Collection<Any?>): Boolean {
    val removeAll = super.removeAll(elements)
    @Suppress("UNCHECKED_CAST")
    elements as Collection<AbstractIdItem?>

    // Only each element's id() entry is dropped, and null elements are skipped.
    elements.forEach {
      if (it != null) {
        itemsById.remove(it.id())
      }
    }
    return removeAll
  }

  public override fun removeRange(fromIndex: Int, toIndex: Int) {
    // Map entries are dropped first because get(i) must still see the items before the superclass
    // removes the range.
    for (i in fromIndex until toIndex) {
      val item = get(i) as AbstractIdItem?
      itemsById.remove(item?.id())
    }
    super.removeRange(fromIndex, toIndex)
  }


  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    val byIdLength = itemsById.size
    dest.writeInt(byIdLength)
    // Each entry is written as its key, then the item's class, then the item. A null item writes
    // only a null class.
    itemsById.forEach { (key, item) ->
      dest.writeString(key)
      if (item != null) {
        dest.writeSerializable(item.javaClass)
        dest.writeValue(item)
      } else {
        dest.writeSerializable(null)
      }
    }
  }

  protected constructor(parcel: Parcel) : super(parcel) {

    val byIdLength = parcel.readInt()
    for (i in 0 until byIdLength) {
      val fieldName = parcel.readString()
      val classType = parcel.readSerializable() as Class<*>?
      if (classType != null) {
        // The class is stored in the parcel so that its class loader can read the value. Entries
        // written with a null class are skipped and are not restored.
        itemsById[fieldName] = parcel.readValue(classType.classLoader) as AbstractIdItem?
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DataSourceIdItemList> = object : Parcelable.Creator<DataSourceIdItemList> {
      override fun createFromParcel(source: Parcel): DataSourceIdItemList =
          DataSourceIdItemList(source)

      override fun newArray(size: Int) = arrayOfNulls<DataSourceIdItemList>(size)
    }

    @JvmStatic
    fun readFromParcel(parcel: Parcel, classLoader: ClassLoader?): DataSourceIdItemList {
      val listLength = parcel.readInt()
      // A negative length throws a RuntimeException instead of giving an empty list.
      if (listLength < 0) {
        throw RuntimeException("Is required to be not null")
      }

      val arrayList = DataSourceIdItemList(listLength)
      // downTo 1 runs exactly listLength times (3 gives 3, 2, 1) and the index is unused.
      // appendItem registers each item's ids as it is read.
      for (index in listLength downTo 1) {
        arrayList.appendItem(parcel.readValue(classLoader) as AbstractIdItem?)
      }
      return arrayList
    }
  }
}
