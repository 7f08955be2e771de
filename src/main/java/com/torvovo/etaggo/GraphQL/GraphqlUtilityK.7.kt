package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.carmodel.QueryrecommendPickListQuery
import com.torvovo.etaggo.carmodel.type.ComparableDecimalOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput
import com.torvovo.etaggo.carmodel.type.RecommendPickCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GraphqlUtilityK {

    companion object {
        /**
         * Page size sent as `first` on every query, for both the first page and later pages.
         */
        const val ROWNUMBER = 10
    }

    // Builds the filter inputs from the lists and the prices, runs the recommend-pick-list
    // query on a background coroutine and hands the outcome to the callback.
    fun QueryrecommendPickList(
        token: String,
        after: String?,
        maxPrice: Int,
        minPrice: Int,
        brandList: List<String>,
        categoriesList: List<String>,
        powerList: List<String>,
        systemsList: List<String>,
        doorsList: List<String>,
        seatsList: List<String>,
        equipmentsList: List<String>,
        callback: GraphQLCallback,
    ) {
        // The call returns at once. The new scope is not returned, so the caller cannot cancel the
        // query.
        CoroutineScope(Dispatchers.IO).launch {
            // A null client ends the coroutine without calling the callback, so the caller gets no
            // answer at all.
            val apolloClient = getApolloClient("carmodel", token) ?: return@launch

            try {
                var brndfilter: List<RecommendPickCarModelPresentationDtoFilterInput>? = null
                // An empty list leaves the filter null, so the field is sent as absent and does
                // not restrict results. Each brand becomes its own filter object wrapping a string
                // filter that holds that brand.
                if(brandList.isNotEmpty()){
                     brndfilter = brandList.map{
                         RecommendPickCarModelPresentationDtoFilterInput(
                            Optional.Absent,
                            Optional.Absent,
                            Optional.present(com.torvovo.etaggo.carmodel.type.
                            StringOperationFilterInput(
                                Optional.Absent,
                                Optional.Absent,
                                Optional.present(it)
                            ))
                        )
                    }
                }
                var catfilter: StringOperationFilterInput? = null
                if(categoriesList.isNotEmpty()){
                    // Each category becomes one string filter. The list goes in the second slot of
                    // an outer StringOperationFilterInput, not the third slot used for a single
                    // value.
                    val cellnumber =  categoriesList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    catfilter =StringOperationFilterInput(
                         Optional.Absent,
                         Optional.present(cellnumber )
                    )
                }
                var powerlist: StringOperationFilterInput? = null
                if(powerList.isNotEmpty()){
                    val power =  powerList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    powerlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                   )
                }
                var systemlist: StringOperationFilterInput? = null
                if(systemsList.isNotEmpty()){
                    val power =  systemsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    systemlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                    )
                }
                var doorlist: StringOperationFilterInput? = null
                if(doorsList.isNotEmpty()){
                    val power =  doorsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    doorlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                    )
                }
                var seatlist: StringOperationFilterInput? = null
                if(seatsList.isNotEmpty()){
                    val power =  seatsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    seatlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                    )
                }
                var equipmentlist: StringOperationFilterInput? = null
                if(equipmentsList.isNotEmpty()){
                    val power =  equipmentsList.map{StringOperationFilterInput(Optional.Absent, Optional.Absent, Optional.present(it))}
                    equipmentlist = StringOperationFilterInput(
                        Optional.Absent,
                        Optional.present(power )
                    )
                }
                val carType= if(brndfilter != null) Optional.present(brndfilter) else Optional.absent()
                // An upper bound is sent only for 0..2999999. A maxPrice of -1 or 3000000 or more
                // sends no `lte`, so the price has no ceiling.
                val maxP=  if(maxPrice  > -1 && maxPrice  < 3000000)
                    Optional.present(ComparableDecimalOperationFilterInput(
                    lte = Optional.Present(maxPrice)))
                else Optional.absent()
                // A minPrice of 0 or more becomes a `gte` bound, so 0 is still sent. There is no
                // upper check here, and minPrice is not compared with maxPrice.
                val minP = if(minPrice > -1 )Optional.present(ComparableDecimalOperationFilterInput(
                    gte = Optional.Present(minPrice)))
                else Optional.absent()
                // Each non-null list filter is wrapped in a ListStringOperationFilterInput at its
                // third slot. Null filters become absent.
                val category = if(catfilter != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(catfilter)
                ))else Optional.absent()
                val power = if(powerlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(powerlist)
                ))else Optional.absent()
                val systems = if(systemlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(systemlist)
                ))else Optional.absent()
                val doors = if(doorlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(doorlist)
                ))else Optional.absent()
                val seats = if(seatlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(seatlist)
                ))else Optional.absent()
                val equipment = if(equipmentlist != null) Optional.present(ListStringOperationFilterInput(
                    Optional.Absent,
                    Optional.Absent,
                    Optional.present(equipmentlist)
                ))else Optional.absent()
                // Arguments are positional, so their order must match the generated constructor.
                // Swapping minP and maxP would swap the price bounds.
                val filter  = RecommendPickCarModelPresentationDtoFilterInput(
                    Optional.Absent,
                    carType,
                    Optional.Absent,
                    Optional.Absent,
                    minP,
                    maxP,
                    category,
                    power,
                    Optional.Absent,
                    systems,
                    seats,
                    doors,
                    equipment,
                 )
                // A null cursor fetches the first page. A cursor fetches the ROWNUMBER rows after
                // it.
                val response = if (after != null) {
                    apolloClient.query(
                        QueryrecommendPickListQuery (
                            first = Optional.Present(ROWNUMBER),
                            after = Optional.Present(after),
                            Optional.Present(filter)
                        )
                    ).execute()
                } else {
                    apolloClient.query(QueryrecommendPickListQuery(
                       first = Optional.Present(ROWNUMBER),
                       Optional.Absent,
                        Optional.Present(filter)
                        )
                    ).execute()
                }
                // onResponse and the error handlers run on the Dispatchers.IO thread, not the
                // caller's thread.
                onResponse(response, callback)
            }  catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }
        }
    }

    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }

}
