/*
 * Defines a GraphQL query with no variables that fetches the current member's profile. The Apollo
 * client sends it using id(), document() and name(). It decodes the reply through adapter() into
 * Data, which holds one nullable QueryMemberProfile. rootField() describes the expected response
 * shape through the shared selections tree.
 */
package com.torvovo.etaggo.member

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.torvovo.etaggo.member.adapter.QueryMemberProfileQuery_ResponseAdapter
import com.torvovo.etaggo.member.selections.QueryMemberProfileQuerySelections

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantVisibilityModifier", "PackageDirectoryMismatch", "SpellCheckingInspection",
    "LocalVariableName", "UNUSED_VARIABLE")
class QueryMemberProfileQuery() : Query<QueryMemberProfileQuery.Data> {
  /**
   * All instances count as equal because the query takes no variables, so every instance sends the
   * same request; hashCode hashes the class to match.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode() = this::class.hashCode()

  public override fun id(): String = OPERATION_ID
  public override fun document(): String = OPERATION_DOCUMENT
  public override fun name(): String = OPERATION_NAME
  /**
   * The response-adapter object for Data is wrapped by obj() so it reads and writes the nested
   * JSON object.
   */
  public override fun adapter(): Adapter<Data>  =
      QueryMemberProfileQuery_ResponseAdapter.Data.obj()
  public override fun rootField(): CompiledField  = CompiledField.Builder(
    name = "data",
    type =  com.torvovo.etaggo.member.type.Query.type
  ).selections(QueryMemberProfileQuerySelections.__root)
   .build()

  /**
   * The body stays empty because the operation declares no variables, so nothing is written.
   */
  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
  }

  public data class Data(
    public val queryMemberProfile: QueryMemberProfile?,
  ) : Query.Data

  public data class QueryMemberProfile(
    public val memberId: String?,
    public val userName: String?,
    public val idNo: String?,
    public val name: String?,
    public val nickName: String?,
    public val birthday: Any?,
    public val gender: String?,
    public val email: String?,
    public val mobile: String?,
    public val telephone: String?,
    public val zipCode: String?,
    public val cityId: String?,
    public val areaId: String?,
    public val address: String?,
    public val mgmCode: String?,
    public val profilePicture: String?,
    public val firstName: String?,
    public val lastName: String?,
    public val isPasswordExpiry: Boolean,
    public val fax: String?,
    public val addressLine1: String?,
    public val addressLine2: String?,
    public val grade: String?,
    public val services: List<String?>?,
  )
  public companion object {
    /**
     * Returned by id() to identify this exact document to the server.
     */
    public const val OPERATION_ID: String =
        "623457b089cb8bc7d77c113cafe5c3948771cb6b2823f9394e0c0138df36ae84"

    /**
     * The query's field list matches QueryMemberProfile's properties in the same order.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query queryMemberProfile { queryMemberProfile { memberId userName idNo name nickName birthday gender email mobile telephone zipCode cityId areaId address mgmCode profilePicture firstName lastName isPasswordExpiry fax addressLine1 addressLine2 grade services } }"

    public const val OPERATION_NAME: String = "queryMemberProfile"
  }
}
