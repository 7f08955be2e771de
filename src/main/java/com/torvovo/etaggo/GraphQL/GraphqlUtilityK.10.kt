package com.torvovo.etaggo.GraphQL

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.torvovo.etaggo.carmodel.type.ComparableDecimalOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ListStringOperationFilterInput
import com.torvovo.etaggo.carmodel.type.ResaleValueCarModelPresentationDtoFilterInput
import com.torvovo.etaggo.carmodel.type.StringOperationFilterInput
import com.torvovo.etaggo.member.QueryMemberProfileQuery
import com.torvovo.etaggo.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both queries run on a fresh CoroutineScope on Dispatchers.IO, and the returned Job is discarded,
 * so nothing here can cancel a request once started.
 */
class GraphqlUtilityK {


    /**
     * Results and errors are delivered from the IO dispatcher thread, so implementations must
     * switch threads before touching UI.
     */
    interface GraphQLCallback {
        fun onSuccess(what: Int, jsonResponse: String)
        fun onError(what: Int, errorMessage: String)
    }




    /**
     * An empty filter list leaves that field unconstrained. A non-empty list matches a model whose
     * value equals any one of its entries.
     */
    fun QueryresaleValueList(token:String, after:String?, maxPrice:Int,
                             minPrice:Int, brandList:List<String>,
                             categoriesList:List<String>, powerList:List<String>,
                             systemsList:List<String>, doorsList: List<String>,
                             seatsList:List<String>, equipmentsList:List<String>, callback: GraphQLCallback){

        CoroutineScope(Dispatchers.IO).launch {
            // When no client can be built, the coroutine ends and the callback gets neither
            // onSuccess nor onError.
            val apolloClient = getApolloClient("carmodel",token) ?: return@launch

            //brands
            var brandsInputs: List<ResaleValueCarModelPresentationDtoFilterInput>? = null
            // Brands sit in the top-level "or", so a model matches when its brand equals any
            // listed brand, e.g. ["A","B"] gives or=[{brand eq A},{brand eq B}].
            if (brandList.isNotEmpty()) {
                brandsInputs = brandList.map { item ->
                    ResaleValueCarModelPresentationDtoFilterInput(
                        brand = Optional.present(
                            StringOperationFilterInput(
                                eq = Optional.present(item)
                            )
                        )
                    )
                }
            }
            //Categories
            var categoriesTypeListInputs: StringOperationFilterInput? = null
            // List-valued fields use "some" around an OR of equality checks, so one matching
            // element of the model's list is enough.
            if (categoriesList.isNotEmpty()) {
                val categoriesTypeListInput: List<StringOperationFilterInput> =
                    categoriesList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                categoriesTypeListInputs = StringOperationFilterInput(
                    or = Optional.present(
                        categoriesTypeListInput
                    )
                );
            }


            //mobility/power
            var powerListInputs: StringOperationFilterInput? = null
            if (powerList.isNotEmpty()) {
                val powerTypeListInput: List<StringOperationFilterInput> =
                    powerList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                powerListInputs = StringOperationFilterInput(
                    or = Optional.present( powerTypeListInput

                    )
                );
            }

            //mobility/systems
            var systemsListInputs: StringOperationFilterInput? = null
            if (systemsList.isNotEmpty()) {
                val systemsTypeListInput: List<StringOperationFilterInput> =
                    systemsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                systemsListInputs = StringOperationFilterInput(
                    or = Optional.present( systemsTypeListInput

                    )
                );
            }

            //body/doors
            var doorsListInputs: StringOperationFilterInput? = null
            if (doorsList.isNotEmpty()) {
                val doorsTypeListInput: List<StringOperationFilterInput> =
                    doorsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                doorsListInputs = StringOperationFilterInput(
                    or = Optional.present( doorsTypeListInput

                    )
                );
            }
            //body/seats
            var seatsListInputs: StringOperationFilterInput? = null
            if (seatsList.isNotEmpty()) {
                val seatsTypeListInput: List<StringOperationFilterInput> =
                    seatsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                seatsListInputs = StringOperationFilterInput(
                    or = Optional.present( seatsTypeListInput

                    )
                );
            }

            //equipment/equipment
            var equipmentsListInputs: StringOperationFilterInput? = null
            if (equipmentsList.isNotEmpty()) {
                val equipmentsTypeListInput: List<StringOperationFilterInput> =
                    equipmentsList.map { item ->
                        StringOperationFilterInput(eq = Optional.present(item))
                    }

                equipmentsListInputs = StringOperationFilterInput(
                    or = Optional.present( equipmentsTypeListInput

                    )
                );
            }

            // Only price bounds inside their range are sent. For example, maxPrice 3000000 and
            // minPrice -1 send no price bounds, while minPrice 0 still sends gte 0.
            val filterInputs:ResaleValueCarModelPresentationDtoFilterInput = ResaleValueCarModelPresentationDtoFilterInput(
                or = if(brandsInputs!=null) Optional.present(brandsInputs) else Optional.absent(),

                averagePrice = // 0..2999999 caps the price, anything else leaves it open
                    if(maxPrice>-1 && maxPrice<3000000) Optional.present(ComparableDecimalOperationFilterInput(
                    lte= Optional.present(maxPrice)
                ))else Optional.absent(),
                minAveragePrice = if(minPrice>-1) Optional.present(ComparableDecimalOperationFilterInput(
                    gte= Optional.present(minPrice)
                )) else Optional.absent(),
                categories = if(categoriesTypeListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(categoriesTypeListInputs)))else Optional.absent(),
                power = if(powerListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(powerListInputs)))else Optional.absent(),
                systems = if(systemsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(systemsListInputs)))else Optional.absent(),
                doors = if(doorsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(doorsListInputs)))else Optional.absent(),
                seats = if(seatsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(seatsListInputs)))else Optional.absent(),
                equipment = if(equipmentsListInputs!=null) Optional.present(ListStringOperationFilterInput(some = Optional.present(equipmentsListInputs)))else Optional.absent()

            )

            // The HTTP and network exceptions are subclasses of ApolloException, so they must be
            // caught before it or they would all go to onFailure. Exceptions of other types are
            // not caught here.
            try {
            // Pages hold 10 items. A null cursor asks for the first page, and a non-null one
            // resumes after that cursor.
            val query:ApolloCall<com.torvovo.etaggo.carmodel.QueryresaleValueListQuery.Data> = if(after!=null)
                apolloClient.query(
                    com.torvovo.etaggo.carmodel.QueryresaleValueListQuery(
                        Optional.present(10),
                        Optional.present(after),
                        Optional.present(filterInputs)

                    )
                )
            else
                 apolloClient.query(
                    com.torvovo.etaggo.carmodel.QueryresaleValueListQuery(
                        Optional.present(10),
                        Optional.absent(),
                        Optional.present(filterInputs)

                    )
                )


            val response = query.execute()
            onResponse( response, callback)

            }catch (e: ApolloHttpException) {
            onHttpError( e, callback)
        } catch (e: ApolloNetworkException) {
            onNetworkError( e, callback)
        } catch (e: ApolloException) {
            onFailure( e, callback)
        }
        }
    }




    /**
     * Takes no filters; the token passed to getApolloClient is the only per-call input.
     */
    fun queryMemberProfile( token:String, callback: GraphQLCallback) {

        CoroutineScope(Dispatchers.IO).launch {
            val apolloClient:ApolloClient = getApolloClient("member", token) ?: return@launch

            try {
                val query:ApolloCall<com.torvovo.etaggo.member.QueryMemberProfileQuery.Data> = apolloClient.query(
                    QueryMemberProfileQuery()
                )

                val response = query.execute()
                // Logs the whole response object at debug level, including any profile data it
                // prints.
                LogUtil.debug("HttpConnection queryMemberProfile onResponse($response)")
                onResponse( response, callback)

            } catch (e: ApolloHttpException) {
                onHttpError( e, callback)

            } catch (e: ApolloNetworkException) {

                onNetworkError( e, callback)

            } catch (e: ApolloException) {

                onFailure( e, callback)

            }
        }
    }

}
