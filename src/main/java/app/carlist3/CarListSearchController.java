package app.carlist3;

import net.obleza.cssroid.dto.FilterConditionDto;

import app.api.core.SingleRequestTask;

import model.CarListDisplayInfo;

import filter.FilterState;

// app/carlist3/CarListSearchController
public interface CarListSearchController {

    FilterState getFilterState();

    /**
     * Results come back through listener, not as a return value.
     */
    void search(FilterConditionDto condition, int page, int pageSize, SingleRequestTask.ResultListener<CarListDisplayInfo> listener);

    void refresh();

}
