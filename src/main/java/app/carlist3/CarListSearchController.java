/*
 * Contract for a car list search: a paged search by filter condition that reports to a listener, a
 * refresh, and access to the current coroutine Job.
 */
package app.carlist3;

import net.obleza.cssroid.dto.FilterConditionDto;

import app.api.core.SingleRequestTask;

import app.carlist.CarListDisplayInfo;

import kotlinx.coroutines.Job;

// app/carlist3/CarListSearchController
public interface CarListSearchController {

    Job getSearchJob();

    void search(FilterConditionDto condition, int page, int pageSize, SingleRequestTask.ResultListener<CarListDisplayInfo> listener);

    void refresh();

}
