/*
 * Maps each drawable name to a DrawableResource that holds an id built from that name and exactly
 * one packaged file with no qualifiers. A caller reads Res.drawable.name, and that internal getter
 * reads the property of the same name on the private object CommonMainDrawable0. The property's
 * lazy delegate calls the matching init_ function on the first read and keeps the result. The only
 * state is those per-name caches, and creating the object creates nothing but the empty lazy
 * holders. The file-wide opt-in lets the init_ functions call the DrawableResource and
 * ResourceItem constructors, which sit behind InternalResourceApi.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package minelix.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.DrawableResource

/**
 * Holds one lazily built DrawableResource per drawable. The object is private, so the internal
 * Res.drawable getters below are the only way to reach these values from outside this file.
 * Initializing the object only creates the Lazy holders. No init_ function runs until its own
 * property is first read, so unused drawables never build a DrawableResource.
 */
private object CommonMainDrawable0 {
  /**
   * Uses Kotlin's default lazy, which is synchronized. If two threads read a property for the
   * first time together, its init function still runs once and both get the same instance. Every
   * later read returns that cached instance. Adding a drawable needs three matching pieces: a
   * property here, an init_ function with the same suffix, and a Res.drawable getter. Entries are
   * listed in alphabetical order of name.
   */
  public val account_circle: DrawableResource by 
      lazy { init_account_circle() }

  /**
   * apps_ic comes after account_circle because names are compared character by character, and at
   * index 1 c comes before p. A new name goes wherever that comparison puts it.
   */
  public val apps_ic: DrawableResource by 
      lazy { init_apps_ic() }

  /**
   * The path for this entry ends in arrow_forward_ios.xml, so the packaged file name has to match
   * the property name exactly, underscores included.
   */
  public val arrow_forward_ios: DrawableResource by 
      lazy { init_arrow_forward_ios() }

  /**
   * The spelling backword_ic is the same in the property, the id, the path and the getter.
   * Changing it in only one of those places makes the id and the file name disagree.
   */
  public val backword_ic: DrawableResource by 
      lazy { init_backword_ic() }

  /**
   * bg comes before bg_dark because a name that is a prefix of another name sorts first.
   */
  public val bg: DrawableResource by 
      lazy { init_bg() }

  public val bg_dark: DrawableResource by 
      lazy { init_bg_dark() }

  /**
   * bolt comes after bg_dark because at index 1 g comes before o. The underscore in bg_dark only
   * decides the order against another name that starts with bg.
   */
  public val bolt: DrawableResource by 
      lazy { init_bolt() }

  public val check: DrawableResource by 
      lazy { init_check() }

  public val compose_multiplatform: DrawableResource by 
      lazy { init_compose_multiplatform() }

  /**
   * contacts_permission comes before contract: both start with cont, and at the next character a
   * comes before r.
   */
  public val contacts_permission: DrawableResource by 
      lazy { init_contacts_permission() }

  public val contract: DrawableResource by 
      lazy { init_contract() }

  /**
   * create, create_icon and creations_icon show the ordering rule. create is a prefix, so it is
   * first, and create_icon comes before creations_icon because e comes before i at index 5.
   */
  public val create: DrawableResource by 
      lazy { init_create() }

  public val create_icon: DrawableResource by 
      lazy { init_create_icon() }

  public val creations_icon: DrawableResource by 
      lazy { init_creations_icon() }

  /**
   * credit_card comes after creations_icon because the two first differ at index 3, where d comes
   * after a.
   */
  public val credit_card: DrawableResource by 
      lazy { init_credit_card() }

  /**
   * dark_theme, light_theme and system_theme are three unrelated ids, each with an empty qualifier
   * set. The active theme never chooses among them, so the caller has to pick one by name.
   */
  public val dark_theme: DrawableResource by 
      lazy { init_dark_theme() }

  /**
   * delete_generation_ic comes before delete_ic because g comes before i at index 7. The two are
   * separate .xml resources, not variants of one resource.
   */
  public val delete_generation_ic: DrawableResource by 
      lazy { init_delete_generation_ic() }

  public val delete_ic: DrawableResource by 
      lazy { init_delete_ic() }

  /**
   * deployed_code comes after both delete entries because at index 2 p comes after l.
   */
  public val deployed_code: DrawableResource by 
      lazy { init_deployed_code() }

  public val edit_ic: DrawableResource by 
      lazy { init_edit_ic() }

  /**
   * elipse is spelled this way in all four places, so callers must read Res.drawable.elipse with
   * this exact spelling.
   */
  public val elipse: DrawableResource by 
      lazy { init_elipse() }

  public val family_star: DrawableResource by 
      lazy { init_family_star() }

  /**
   * forward_ic and backword_ic are two separate ids with nothing linking them, so each one must be
   * referenced by its own name.
   */
  public val forward_ic: DrawableResource by 
      lazy { init_forward_ic() }

  public val generate_music_icon: DrawableResource by 
      lazy { init_generate_music_icon() }

  /**
   * googleButtonContent in SignUpPageSlots reads this through painterResource, so renaming it
   * means changing that call as well.
   */
  public val google_icon: DrawableResource by 
      lazy { init_google_icon() }

  /**
   * gpp_maybe sits between google_icon and group_add: at index 1, o comes before p and p comes
   * before r.
   */
  public val gpp_maybe: DrawableResource by 
      lazy { init_gpp_maybe() }

  public val group_add: DrawableResource by 
      lazy { init_group_add() }

  public val heart_plus: DrawableResource by 
      lazy { init_heart_plus() }

  /**
   * Each of the five high_wave properties has its own lazy holder. Showing frames 1 to 5 in turn
   * builds each DrawableResource when its frame is first read, not all of them at once.
   */
  public val high_wave1: DrawableResource by 
      lazy { init_high_wave1() }

  public val high_wave2: DrawableResource by 
      lazy { init_high_wave2() }

  public val high_wave3: DrawableResource by 
      lazy { init_high_wave3() }

  public val high_wave4: DrawableResource by 
      lazy { init_high_wave4() }

  /**
   * high_wave5 is the last high frame. ic_favorites_icon comes next because at index 0 h comes
   * before i.
   */
  public val high_wave5: DrawableResource by 
      lazy { init_high_wave5() }

  public val ic_favorites_icon: DrawableResource by 
      lazy { init_ic_favorites_icon() }

  public val ic_premium: DrawableResource by 
      lazy { init_ic_premium() }

  /**
   * ic_ringtones_play and ic_ringtones_stop are separate resources, each cached on its own.
   * Switching between them means reading a different property.
   */
  public val ic_ringtones_play: DrawableResource by 
      lazy { init_ic_ringtones_play() }

  public val ic_ringtones_stop: DrawableResource by 
      lazy { init_ic_ringtones_stop() }

  /**
   * ic_user_pro comes before invert_colors because at index 1 c comes before n.
   */
  public val ic_user_pro: DrawableResource by 
      lazy { init_ic_user_pro() }

  public val invert_colors: DrawableResource by 
      lazy { init_invert_colors() }

  public val light_theme: DrawableResource by 
      lazy { init_light_theme() }

  /**
   * low_priority comes before the low_wave frames because at index 4 p comes before w. It shares
   * the low_ prefix with that series but is not one of its frames.
   */
  public val low_priority: DrawableResource by 
      lazy { init_low_priority() }

  public val low_wave1: DrawableResource by 
      lazy { init_low_wave1() }

  public val low_wave2: DrawableResource by 
      lazy { init_low_wave2() }

  public val low_wave3: DrawableResource by 
      lazy { init_low_wave3() }

  public val low_wave4: DrawableResource by 
      lazy { init_low_wave4() }

  public val low_wave5: DrawableResource by 
      lazy { init_low_wave5() }

  public val medium_wave1: DrawableResource by 
      lazy { init_medium_wave1() }

  public val medium_wave2: DrawableResource by 
      lazy { init_medium_wave2() }

  public val medium_wave3: DrawableResource by 
      lazy { init_medium_wave3() }

  public val medium_wave4: DrawableResource by 
      lazy { init_medium_wave4() }

  public val medium_wave5: DrawableResource by 
      lazy { init_medium_wave5() }

  public val no_ads: DrawableResource by 
      lazy { init_no_ads() }

  public val person_ic: DrawableResource by 
      lazy { init_person_ic() }

  /**
   * play, play_btn, play_icon and player_bg show where the underscore sorts. play is a prefix, so
   * it is first. play_icon comes before player_bg because the underscore sorts before e.
   */
  public val play: DrawableResource by 
      lazy { init_play() }

  public val play_btn: DrawableResource by 
      lazy { init_play_btn() }

  public val play_icon: DrawableResource by 
      lazy { init_play_icon() }

  public val player_bg: DrawableResource by 
      lazy { init_player_bg() }

  public val power_settings: DrawableResource by 
      lazy { init_power_settings() }

  /**
   * The four set_as_ entries are ordered by the word that follows set_as_: alarm, contact,
   * notification, ringtone. Each one points at its own .xml file.
   */
  public val set_as_alarm_ic: DrawableResource by 
      lazy { init_set_as_alarm_ic() }

  public val set_as_contact_ic: DrawableResource by 
      lazy { init_set_as_contact_ic() }

  public val set_as_notification_ic: DrawableResource by 
      lazy { init_set_as_notification_ic() }

  public val set_as_ringtone_ic: DrawableResource by 
      lazy { init_set_as_ringtone_ic() }

  public val similar_ic: DrawableResource by 
      lazy { init_similar_ic() }

  /**
   * splash_logo comes after similar_ic because at index 1 p comes after i.
   */
  public val splash_logo: DrawableResource by 
      lazy { init_splash_logo() }

  /**
   * stop comes before stop_btn because it is a prefix of it. stop_btn comes before system_theme
   * because at index 1 t comes before y.
   */
  public val stop: DrawableResource by 
      lazy { init_stop() }

  public val stop_btn: DrawableResource by 
      lazy { init_stop_btn() }

  public val system_theme: DrawableResource by 
      lazy { init_system_theme() }

  /**
   * toll_ic comes before translate because at index 1 o comes before r.
   */
  public val toll_ic: DrawableResource by 
      lazy { init_toll_ic() }

  public val translate: DrawableResource by 
      lazy { init_translate() }

  /**
   * upgrade_icon points at an .xml file and upgrade_page_bg at a PNG. The two names first differ
   * at index 8, where i comes before p, which sets their order.
   */
  public val upgrade_icon: DrawableResource by 
      lazy { init_upgrade_icon() }

  public val upgrade_page_bg: DrawableResource by 
      lazy { init_upgrade_page_bg() }

  public val verified_user: DrawableResource by 
      lazy { init_verified_user() }

  /**
   * The very_high frames sort after verified_user because at index 2 r comes before r-then-y (the
   * two first differ at index 3, where i comes before y). They are not next to the high_wave
   * frames, so the four wave levels are spread through the list.
   */
  public val very_high_wave1: DrawableResource by 
      lazy { init_very_high_wave1() }

  public val very_high_wave2: DrawableResource by 
      lazy { init_very_high_wave2() }

  public val very_high_wave3: DrawableResource by 
      lazy { init_very_high_wave3() }

  public val very_high_wave4: DrawableResource by 
      lazy { init_very_high_wave4() }

  public val very_high_wave5: DrawableResource by 
      lazy { init_very_high_wave5() }

  /**
   * wave_outro is the last property, so a new name that sorts after it goes below this one.
   */
  public val wave_outro: DrawableResource by 
      lazy { init_wave_outro() }
}

/**
 * An extension property cannot have a backing field, so this getter stores nothing on
 * Res.drawable. It forwards to the lazy property, which means every call after the first returns
 * the same instance.
 */
internal val Res.drawable.account_circle: DrawableResource
  get() = CommonMainDrawable0.account_circle

/**
 * Every init function in this file has the same shape. The id is "drawable:" followed by the
 * Kotlin name, and the set holds exactly one ResourceItem. That item's qualifier set is empty, so
 * there is a single variant, used whatever the locale, theme or density. The path is
 * "composeResources/", then a segment equal to this file's package name, then "drawable/", then
 * the file name with its extension. The id carries no extension, so changing a file's format
 * changes only the path. The two -1 arguments are the same for every item in this file.
 */
private fun init_account_circle(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:account_circle",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/account_circle.xml", -1, -1),
    )
  )

/**
 * internal makes this getter visible anywhere in the same module but not outside it. The lazy
 * property it reads stays private to this file.
 */
internal val Res.drawable.apps_ic: DrawableResource
  get() = CommonMainDrawable0.apps_ic

/**
 * Traced for apps_ic: the id is drawable: followed by apps_ic, giving drawable:apps_ic. The path
 * is the shared composeResources prefix followed by apps_ic.xml.
 */
private fun init_apps_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:apps_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/apps_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.arrow_forward_ios: DrawableResource
  get() = CommonMainDrawable0.arrow_forward_ios

/**
 * The file name in the path keeps every underscore of the Kotlin name, so arrow_forward_ios
 * becomes arrow_forward_ios.xml with no conversion.
 */
private fun init_arrow_forward_ios(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:arrow_forward_ios",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/arrow_forward_ios.xml", -1, -1),
    )
  )

internal val Res.drawable.backword_ic: DrawableResource
  get() = CommonMainDrawable0.backword_ic

private fun init_backword_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:backword_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/backword_ic.xml", -1, -1),
    )
  )

/**
 * Reading Res.drawable.bg never touches bg_dark, because each getter forces only its own lazy
 * holder.
 */
internal val Res.drawable.bg: DrawableResource
  get() = CommonMainDrawable0.bg

/**
 * This is a raster WebP file, unlike most entries here, which point at .xml files. bg and bg_dark
 * are two separate ids, each with an empty qualifier set. Nothing in these entries ties either one
 * to a theme, so callers must name the variant they want.
 */
private fun init_bg(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:bg",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/bg.webp", -1, -1),
    )
  )

/**
 * bg and bg_dark are cached separately. Code that switches between them by name holds both
 * instances once each has been read.
 */
internal val Res.drawable.bg_dark: DrawableResource
  get() = CommonMainDrawable0.bg_dark

/**
 * Pairs with bg by name only. The empty qualifier set means it is never picked in place of bg
 * automatically.
 */
private fun init_bg_dark(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:bg_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/bg_dark.webp", -1, -1),
    )
  )

internal val Res.drawable.bolt: DrawableResource
  get() = CommonMainDrawable0.bolt

/**
 * The ResourceItem set has a single element, so when this resource is resolved there is only this
 * one file to choose.
 */
private fun init_bolt(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:bolt",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/bolt.xml", -1, -1),
    )
  )

internal val Res.drawable.check: DrawableResource
  get() = CommonMainDrawable0.check

private fun init_check(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:check",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/check.xml", -1, -1),
    )
  )

/**
 * Same forwarding getter as the others. The property name here is compose_multiplatform even
 * though the file on disk is hyphenated.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource
  get() = CommonMainDrawable0.compose_multiplatform

/**
 * The Kotlin name uses an underscore, but the packaged file is compose-multiplatform.xml with a
 * hyphen, because a hyphen is not allowed in a Kotlin identifier. The id follows the Kotlin name,
 * while the path must keep naming the file exactly as it is packaged. Renaming only one side
 * leaves the id and the path out of step, so this is the one entry where the id suffix and the
 * file stem differ.
 */
private fun init_compose_multiplatform(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:compose_multiplatform",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/compose-multiplatform.xml", -1, -1),
    )
  )

internal val Res.drawable.contacts_permission: DrawableResource
  get() = CommonMainDrawable0.contacts_permission

private fun init_contacts_permission(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:contacts_permission",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/contacts_permission.xml", -1, -1),
    )
  )

internal val Res.drawable.contract: DrawableResource
  get() = CommonMainDrawable0.contract

private fun init_contract(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:contract",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/contract.xml", -1, -1),
    )
  )

internal val Res.drawable.create: DrawableResource
  get() = CommonMainDrawable0.create

private fun init_create(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:create",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/create.xml", -1, -1),
    )
  )

internal val Res.drawable.create_icon: DrawableResource
  get() = CommonMainDrawable0.create_icon

private fun init_create_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:create_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/create_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.creations_icon: DrawableResource
  get() = CommonMainDrawable0.creations_icon

private fun init_creations_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:creations_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/creations_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.credit_card: DrawableResource
  get() = CommonMainDrawable0.credit_card

private fun init_credit_card(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:credit_card",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/credit_card.xml", -1, -1),
    )
  )

internal val Res.drawable.dark_theme: DrawableResource
  get() = CommonMainDrawable0.dark_theme

private fun init_dark_theme(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_theme",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/dark_theme.xml", -1, -1),
    )
  )

internal val Res.drawable.delete_generation_ic: DrawableResource
  get() = CommonMainDrawable0.delete_generation_ic

private fun init_delete_generation_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:delete_generation_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/delete_generation_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.delete_ic: DrawableResource
  get() = CommonMainDrawable0.delete_ic

private fun init_delete_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:delete_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/delete_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.deployed_code: DrawableResource
  get() = CommonMainDrawable0.deployed_code

private fun init_deployed_code(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:deployed_code",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/deployed_code.xml", -1, -1),
    )
  )

internal val Res.drawable.edit_ic: DrawableResource
  get() = CommonMainDrawable0.edit_ic

private fun init_edit_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:edit_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/edit_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.elipse: DrawableResource
  get() = CommonMainDrawable0.elipse

private fun init_elipse(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:elipse",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/elipse.xml", -1, -1),
    )
  )

internal val Res.drawable.family_star: DrawableResource
  get() = CommonMainDrawable0.family_star

private fun init_family_star(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:family_star",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/family_star.xml", -1, -1),
    )
  )

internal val Res.drawable.forward_ic: DrawableResource
  get() = CommonMainDrawable0.forward_ic

private fun init_forward_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:forward_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/forward_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.generate_music_icon: DrawableResource
  get() = CommonMainDrawable0.generate_music_icon

private fun init_generate_music_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:generate_music_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/generate_music_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.google_icon: DrawableResource
  get() = CommonMainDrawable0.google_icon

private fun init_google_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:google_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/google_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.gpp_maybe: DrawableResource
  get() = CommonMainDrawable0.gpp_maybe

private fun init_gpp_maybe(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:gpp_maybe",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/gpp_maybe.xml", -1, -1),
    )
  )

internal val Res.drawable.group_add: DrawableResource
  get() = CommonMainDrawable0.group_add

private fun init_group_add(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:group_add",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/group_add.xml", -1, -1),
    )
  )

internal val Res.drawable.heart_plus: DrawableResource
  get() = CommonMainDrawable0.heart_plus

private fun init_heart_plus(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:heart_plus",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/heart_plus.xml", -1, -1),
    )
  )

/**
 * The wave drawables come in four levels: low, medium, high and very_high. Each level has five
 * frames numbered 1 to 5, and each frame is its own resource with no shared collection. Code that
 * picks a frame by level and number must map those onto these properties itself. The numbering
 * starts at 1, not 0.
 */
internal val Res.drawable.high_wave1: DrawableResource
  get() = CommonMainDrawable0.high_wave1

/**
 * The frame number appears in three places per entry: the property, the id and the file name. For
 * frame 1 these are high_wave1, drawable:high_wave1 and high_wave1.xml, and all three must change
 * together.
 */
private fun init_high_wave1(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:high_wave1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/high_wave1.xml", -1, -1),
    )
  )

internal val Res.drawable.high_wave2: DrawableResource
  get() = CommonMainDrawable0.high_wave2

private fun init_high_wave2(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:high_wave2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/high_wave2.xml", -1, -1),
    )
  )

internal val Res.drawable.high_wave3: DrawableResource
  get() = CommonMainDrawable0.high_wave3

private fun init_high_wave3(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:high_wave3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/high_wave3.xml", -1, -1),
    )
  )

internal val Res.drawable.high_wave4: DrawableResource
  get() = CommonMainDrawable0.high_wave4

private fun init_high_wave4(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:high_wave4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/high_wave4.xml", -1, -1),
    )
  )

internal val Res.drawable.high_wave5: DrawableResource
  get() = CommonMainDrawable0.high_wave5

private fun init_high_wave5(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:high_wave5",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/high_wave5.xml", -1, -1),
    )
  )

/**
 * The ic_ prefix does not put these entries into any collection. ic_favorites_icon is simply a
 * name that sorts between high_wave5 and ic_premium.
 */
internal val Res.drawable.ic_favorites_icon: DrawableResource
  get() = CommonMainDrawable0.ic_favorites_icon

private fun init_ic_favorites_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:ic_favorites_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/ic_favorites_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.ic_premium: DrawableResource
  get() = CommonMainDrawable0.ic_premium

private fun init_ic_premium(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:ic_premium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/ic_premium.xml", -1, -1),
    )
  )

internal val Res.drawable.ic_ringtones_play: DrawableResource
  get() = CommonMainDrawable0.ic_ringtones_play

private fun init_ic_ringtones_play(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:ic_ringtones_play",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/ic_ringtones_play.xml", -1, -1),
    )
  )

internal val Res.drawable.ic_ringtones_stop: DrawableResource
  get() = CommonMainDrawable0.ic_ringtones_stop

/**
 * This has the same .xml shape as ic_ringtones_play. The two differ only in the name segment of
 * the id and of the path.
 */
private fun init_ic_ringtones_stop(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:ic_ringtones_stop",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/ic_ringtones_stop.xml", -1, -1),
    )
  )

internal val Res.drawable.ic_user_pro: DrawableResource
  get() = CommonMainDrawable0.ic_user_pro

private fun init_ic_user_pro(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:ic_user_pro",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/ic_user_pro.xml", -1, -1),
    )
  )

internal val Res.drawable.invert_colors: DrawableResource
  get() = CommonMainDrawable0.invert_colors

private fun init_invert_colors(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:invert_colors",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/invert_colors.xml", -1, -1),
    )
  )

internal val Res.drawable.light_theme: DrawableResource
  get() = CommonMainDrawable0.light_theme

private fun init_light_theme(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:light_theme",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/light_theme.xml", -1, -1),
    )
  )

internal val Res.drawable.low_priority: DrawableResource
  get() = CommonMainDrawable0.low_priority

private fun init_low_priority(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_priority",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_priority.xml", -1, -1),
    )
  )

/**
 * Same five-frame layout as high_wave, numbered 1 to 5.
 */
internal val Res.drawable.low_wave1: DrawableResource
  get() = CommonMainDrawable0.low_wave1

/**
 * The low series uses .xml files like the high series, so every wave frame across the four levels
 * points at an .xml file.
 */
private fun init_low_wave1(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_wave1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_wave1.xml", -1, -1),
    )
  )

internal val Res.drawable.low_wave2: DrawableResource
  get() = CommonMainDrawable0.low_wave2

private fun init_low_wave2(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_wave2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_wave2.xml", -1, -1),
    )
  )

internal val Res.drawable.low_wave3: DrawableResource
  get() = CommonMainDrawable0.low_wave3

private fun init_low_wave3(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_wave3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_wave3.xml", -1, -1),
    )
  )

internal val Res.drawable.low_wave4: DrawableResource
  get() = CommonMainDrawable0.low_wave4

private fun init_low_wave4(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_wave4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_wave4.xml", -1, -1),
    )
  )

internal val Res.drawable.low_wave5: DrawableResource
  get() = CommonMainDrawable0.low_wave5

private fun init_low_wave5(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:low_wave5",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/low_wave5.xml", -1, -1),
    )
  )

/**
 * Same five-frame layout as high_wave, numbered 1 to 5.
 */
internal val Res.drawable.medium_wave1: DrawableResource
  get() = CommonMainDrawable0.medium_wave1

private fun init_medium_wave1(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:medium_wave1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/medium_wave1.xml", -1, -1),
    )
  )

internal val Res.drawable.medium_wave2: DrawableResource
  get() = CommonMainDrawable0.medium_wave2

private fun init_medium_wave2(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:medium_wave2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/medium_wave2.xml", -1, -1),
    )
  )

internal val Res.drawable.medium_wave3: DrawableResource
  get() = CommonMainDrawable0.medium_wave3

private fun init_medium_wave3(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:medium_wave3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/medium_wave3.xml", -1, -1),
    )
  )

internal val Res.drawable.medium_wave4: DrawableResource
  get() = CommonMainDrawable0.medium_wave4

private fun init_medium_wave4(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:medium_wave4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/medium_wave4.xml", -1, -1),
    )
  )

internal val Res.drawable.medium_wave5: DrawableResource
  get() = CommonMainDrawable0.medium_wave5

private fun init_medium_wave5(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:medium_wave5",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/medium_wave5.xml", -1, -1),
    )
  )

internal val Res.drawable.no_ads: DrawableResource
  get() = CommonMainDrawable0.no_ads

private fun init_no_ads(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:no_ads",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/no_ads.xml", -1, -1),
    )
  )

internal val Res.drawable.person_ic: DrawableResource
  get() = CommonMainDrawable0.person_ic

private fun init_person_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:person_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/person_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.play: DrawableResource
  get() = CommonMainDrawable0.play

/**
 * play, play_btn and play_icon are three separate resources with separate ids. play points at a
 * WebP file, while the other two point at .xml files. Swapping one name for another changes both
 * the image and its format.
 */
private fun init_play(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:play",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/play.webp", -1, -1),
    )
  )

internal val Res.drawable.play_btn: DrawableResource
  get() = CommonMainDrawable0.play_btn

/**
 * This path ends in .xml, while play is a WebP. The id drawable:play_btn has no tie to
 * drawable:play, even though one name starts with the other.
 */
private fun init_play_btn(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:play_btn",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/play_btn.xml", -1, -1),
    )
  )

internal val Res.drawable.play_icon: DrawableResource
  get() = CommonMainDrawable0.play_icon

private fun init_play_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:play_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/play_icon.xml", -1, -1),
    )
  )

/**
 * player_bg shares only the play prefix with play and play_btn. It has its own id and its own WebP
 * file.
 */
internal val Res.drawable.player_bg: DrawableResource
  get() = CommonMainDrawable0.player_bg

/**
 * player_bg is a WebP file. Like bg, it has one variant with no qualifiers.
 */
private fun init_player_bg(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:player_bg",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/player_bg.webp", -1, -1),
    )
  )

internal val Res.drawable.power_settings: DrawableResource
  get() = CommonMainDrawable0.power_settings

private fun init_power_settings(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:power_settings",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/power_settings.xml", -1, -1),
    )
  )

internal val Res.drawable.set_as_alarm_ic: DrawableResource
  get() = CommonMainDrawable0.set_as_alarm_ic

/**
 * The four set_as_ init functions differ only in the word between set_as_ and _ic, and that word
 * appears in both the id and the file name.
 */
private fun init_set_as_alarm_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:set_as_alarm_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/set_as_alarm_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.set_as_contact_ic: DrawableResource
  get() = CommonMainDrawable0.set_as_contact_ic

private fun init_set_as_contact_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:set_as_contact_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/set_as_contact_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.set_as_notification_ic: DrawableResource
  get() = CommonMainDrawable0.set_as_notification_ic

private fun init_set_as_notification_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:set_as_notification_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/set_as_notification_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.set_as_ringtone_ic: DrawableResource
  get() = CommonMainDrawable0.set_as_ringtone_ic

private fun init_set_as_ringtone_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:set_as_ringtone_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/set_as_ringtone_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.similar_ic: DrawableResource
  get() = CommonMainDrawable0.similar_ic

private fun init_similar_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:similar_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/similar_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.splash_logo: DrawableResource
  get() = CommonMainDrawable0.splash_logo

/**
 * splash_logo is a WebP file with a single unqualified variant, so the same file is used on every
 * configuration.
 */
private fun init_splash_logo(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:splash_logo",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/splash_logo.webp", -1, -1),
    )
  )

internal val Res.drawable.stop: DrawableResource
  get() = CommonMainDrawable0.stop

/**
 * stop is a WebP file, while stop_btn below is an .xml file. As with play, the two names are
 * separate resources, not variants of one.
 */
private fun init_stop(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:stop",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/stop.webp", -1, -1),
    )
  )

internal val Res.drawable.stop_btn: DrawableResource
  get() = CommonMainDrawable0.stop_btn

/**
 * stop_btn is .xml like play_btn, while stop and play are both WebP, so the plain and btn names
 * also differ in file type.
 */
private fun init_stop_btn(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:stop_btn",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/stop_btn.xml", -1, -1),
    )
  )

internal val Res.drawable.system_theme: DrawableResource
  get() = CommonMainDrawable0.system_theme

private fun init_system_theme(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:system_theme",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/system_theme.xml", -1, -1),
    )
  )

internal val Res.drawable.toll_ic: DrawableResource
  get() = CommonMainDrawable0.toll_ic

private fun init_toll_ic(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:toll_ic",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/toll_ic.xml", -1, -1),
    )
  )

internal val Res.drawable.translate: DrawableResource
  get() = CommonMainDrawable0.translate

private fun init_translate(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:translate",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/translate.xml", -1, -1),
    )
  )

internal val Res.drawable.upgrade_icon: DrawableResource
  get() = CommonMainDrawable0.upgrade_icon

private fun init_upgrade_icon(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:upgrade_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/upgrade_icon.xml", -1, -1),
    )
  )

internal val Res.drawable.upgrade_page_bg: DrawableResource
  get() = CommonMainDrawable0.upgrade_page_bg

/**
 * This is the only PNG in this file. If the asset is re-encoded, the extension in the path must
 * match the new file. The id "drawable:upgrade_page_bg" stays the same because it carries no
 * extension.
 */
private fun init_upgrade_page_bg(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:upgrade_page_bg",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/upgrade_page_bg.png", -1, -1),
    )
  )

internal val Res.drawable.verified_user: DrawableResource
  get() = CommonMainDrawable0.verified_user

private fun init_verified_user(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:verified_user",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/verified_user.xml", -1, -1),
    )
  )

/**
 * Same five-frame layout as high_wave, numbered 1 to 5. The level prefix is very_high, so a name
 * built from a level string needs the underscore inside it.
 */
internal val Res.drawable.very_high_wave1: DrawableResource
  get() = CommonMainDrawable0.very_high_wave1

/**
 * Both the id and the file name keep the underscore between very and high, so
 * drawable:very_high_wave1 maps to very_high_wave1.xml.
 */
private fun init_very_high_wave1(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:very_high_wave1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/very_high_wave1.xml", -1, -1),
    )
  )

internal val Res.drawable.very_high_wave2: DrawableResource
  get() = CommonMainDrawable0.very_high_wave2

private fun init_very_high_wave2(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:very_high_wave2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/very_high_wave2.xml", -1, -1),
    )
  )

internal val Res.drawable.very_high_wave3: DrawableResource
  get() = CommonMainDrawable0.very_high_wave3

private fun init_very_high_wave3(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:very_high_wave3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/very_high_wave3.xml", -1, -1),
    )
  )

internal val Res.drawable.very_high_wave4: DrawableResource
  get() = CommonMainDrawable0.very_high_wave4

private fun init_very_high_wave4(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:very_high_wave4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/very_high_wave4.xml", -1, -1),
    )
  )

internal val Res.drawable.very_high_wave5: DrawableResource
  get() = CommonMainDrawable0.very_high_wave5

/**
 * This is the last numbered frame of the very_high series. There is no sixth frame in any level.
 */
private fun init_very_high_wave5(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:very_high_wave5",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/very_high_wave5.xml", -1, -1),
    )
  )

/**
 * wave_outro has no level prefix and no number, so it sits outside the numbered wave series.
 */
internal val Res.drawable.wave_outro: DrawableResource
  get() = CommonMainDrawable0.wave_outro

/**
 * This is the last init function. Its path ends in .xml like the wave frames, so the whole wave
 * family uses one file format.
 */
private fun init_wave_outro(): DrawableResource =
  org.jetbrains.compose.resources.DrawableResource(
    "drawable:wave_outro",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/minelix.composeapp.generated.resources/drawable/wave_outro.xml", -1, -1),
    )
  )
