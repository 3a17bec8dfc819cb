/*
 * A BaseViewModel that carries one TagCategory, which callers may replace.
 */
package com.ralrovex.saleshoodlib.ui.main.library.filter

import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class FilterTagDetailViewModel(var tagCategory: TagCategory) : BaseViewModel()
