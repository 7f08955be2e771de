package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.carmodel.QuerysalesRankingListQuery
import com.torvovo.etaggo.carmodel.type.ComparableDecimalOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput
import com.torvovo.etaggo.carmodel.type.SalesRankingCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GraphqlUtilityK {

    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }


    // Builds the sales ranking list query from the given filters and runs it,
    // passing the outcome to the callback.
    fun QuerysalesRankingList(
        token: String,
        after: String?,
        maxPrice:Int,
        minPrice:Int,
        brandList: List<String>,
        categoriesList: List<String>,
        powerList: List<String>,
        systemsList: List<String>,
        doorsList: List<String>,
        seatsList: List<String>,
        equipmentsList: List<String>,
        callback: GraphQLCallback
    ) {
        // The scope is created per call and not kept, so a running query cannot be cancelled from
        // here, and the callback runs on an IO thread rather than the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            // When no client is available the coroutine ends silently and the callback is never
            // called.
            val apolloClient = getApolloClient("carmodel", token) ?: return@launch
            // One filter per brand, combined with "or"
            val brandsFilter = brandList.map { SalesRankingCarModelPresentationDtoFilterInput(brand = Optional.present(StringOperationFilterInput(eq = Optional.present(it))))}.let {
                // An empty brand list becomes null, so the "or" clause is left out rather than
                // sent empty.
                if (it.isNotEmpty()) it else null
            }
            val categoriesFilter = categoriesList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if (it.isNotEmpty()) StringOperationFilterInput(or = Optional.present(it) ) else null
            }

            val powerFilter = powerList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val systemsFilter = systemsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val doorsFilter = doorsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val SeatsFilter = seatsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            val equipmentsFilter = equipmentsList.map { StringOperationFilterInput(eq = Optional.present(it))}.let {
                if(it.isNotEmpty())StringOperationFilterInput(or = Optional.present(it) ) else null
            }
            // Brands go into the top-level "or", so a model matches any one selected brand, and
            // the brand field itself stays absent.
            val orM = if(brandsFilter!=null) Optional.present(brandsFilter) else Optional.Absent
            // The upper bound applies only for values 0 to 2999999, so -1 or 3000000 means no
            // maximum. It filters priceWithoutTaxEv, while the minimum filters priceWithoutTax.
            val MPrice = if(maxPrice>-1 &&maxPrice<3000000) Optional.present(ComparableDecimalOperationFilterInput(lte = Optional.present(maxPrice))) else Optional.Absent
            // A minimum of -1 or less means no lower bound, and 0 is kept as a real bound.
            val mPrice = if(minPrice>-1) Optional.present(ComparableDecimalOperationFilterInput(gte = Optional.present(minPrice))) else Optional.Absent
            // "some" matches a model when at least one entry in its list equals one of the chosen
            // values.
            val Mcategories = if(categoriesFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(categoriesFilter))) else Optional.Absent
            val Mpower = if(powerFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(powerFilter))) else Optional.Absent
            val Msystems = if(systemsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(systemsFilter))) else Optional.Absent
            val Mdoors = if(doorsFilter!=null) Optional.present(ListStringOperationFilterInput(some  = Optional.present(doorsFilter))) else Optional.Absent
            val Mseats = if(SeatsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(SeatsFilter))) else Optional.Absent
            val Megs = if(equipmentsFilter!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(equipmentsFilter))) else Optional.Absent
            val selectedFilters = SalesRankingCarModelPresentationDtoFilterInput(
                or = orM,
                isNewCar = Optional.Absent,
                isUnregisteredEv = Optional.Absent,
                priceWithoutTax = mPrice,
                priceWithoutTaxEv = MPrice,
                carCategory = Mcategories,
                energySourceForForamtion = Mpower,
                slidingDoorFilter = Mdoors,
                carmodelseatcount = Mseats,
                carmodelbodytype = Megs,
                featuresDisplayNames = Msystems,
                brand = Optional.Absent
            )
            // Pages hold 10 items, and a null cursor asks for the first page.
            try {
                val response = apolloClient.query(
                    if(after!=null)QuerysalesRankingListQuery(
                        first = Optional.present(10),
                        after = Optional.present(after),
                        where = Optional.present(selectedFilters)
                    ) else QuerysalesRankingListQuery(
                        first = Optional.present(10),
                        after = Optional.Absent,
                        where = Optional.present(selectedFilters)

                    )
                ).execute()
                onResponse(response, callback)
            } catch (e: ApolloHttpException) {
                onHttpError(e, callback)
            } catch (e: ApolloNetworkException) {
                onNetworkError(e, callback)
            } catch (e: ApolloException) {
                onFailure(e, callback)
            }

        }
    }
}
