/*
 * Lists the fields the member profile query reads from a single GetMemberProfileDto object, giving
 * each field its name and schema type so the Apollo runtime can match response data to the query
 * shape. The tree has two levels: __root selects queryMemberProfile with no arguments, and that
 * field carries the flat list in __queryMemberProfile. Both lists are immutable and are built
 * once, on first access of the object.
 */
package com.torvovo.etaggo.member.selections

import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.torvovo.etaggo.member.type.DateTime
import com.torvovo.etaggo.member.type.GetMemberProfileDto
import com.torvovo.etaggo.member.type.GraphQLBoolean
import com.torvovo.etaggo.member.type.GraphQLString

public object QueryMemberProfileQuerySelections {
  /**
   * Only isPasswordExpiry is non-null; every other field, including the DateTime birthday, may
   * come back null. services is a nullable list of nullable strings, so an empty list, a null list
   * and null entries are all valid shapes for it.
   */
  private val __queryMemberProfile: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "memberId", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "userName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "idNo", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "name", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "nickName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "birthday", 
      type = DateTime.type
  ).build(), 
      CompiledField.Builder(
      name = "gender", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "email", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "mobile", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "telephone", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "zipCode", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "cityId", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "areaId", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "address", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "mgmCode", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "profilePicture", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "firstName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "lastName", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "isPasswordExpiry", 
      type = GraphQLBoolean.type.notNull()
  ).build(), 
      CompiledField.Builder(
      name = "fax", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "addressLine1", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "addressLine2", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "grade", 
      type = GraphQLString.type
  ).build(), 
      CompiledField.Builder(
      name = "services", 
      type = GraphQLString.type.list()
  ).build(), 
      )

  /**
   * The field takes no arguments, so the operation supplies no variables for it. This property is
   * declared after __queryMemberProfile because object properties initialize in order and this
   * list embeds that one.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
      name = "queryMemberProfile", 
      type = GetMemberProfileDto.type
  ).selections(__queryMemberProfile).build(), 
      )
}
