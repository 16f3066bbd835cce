-- The sample document: two languages, tours with a nested container, exhibits and presentations.
INSERT INTO sacolanguage (id, langcode, localeidentifier, displayname, uistrings) VALUES
(1, 'de', 'de_DE', 'Deutsch', '{"listCellStyle": "classic", "listCellTextColors": "#1A1A1A,#5A4A30", "listCellGradient": "#FFFFFF,#EFE6D2"}'),
(2, 'en', 'en_GB', 'English', '{"listCellStyle": "modern", "listCellSize": "large", "listCellTextColors": "#102040,#405070", "listCellGradient": "#FFFFFF,#DCE6F0", "bannerImageIdentifier": "enToursBanner", "imprint.content.html": "<p>City Museum, Museum Street 1</p>"}');

INSERT INTO sacoastandardimage (id, identifier, filename) VALUES
(1, 'languageSelectionBanner', 'banner_languages.png'),
(2, 'tourSelectionBanner', 'banner_tours.png'),
(3, 'enToursBanner', 'banner_tours_en.png'),
(4, 'mask', 'exhibit_mask.png'),
(5, 'map', 'exhibit_map.png'),
(6, 'story', 'presentation_story.png');

INSERT INTO sacoastandardaudio (id, identifier, filename) VALUES
(1, 'intro', 'intro.wav'),
(2, 'story', 'story.wav');

INSERT INTO sacocontainer (id, sacocontainer_language_id, sacocontainer_parentcontainer_id, identifier, displayname, sorthint,
  custom0name, custom0value, custom1name, custom1value, custom2name, custom2value, custom3name, custom3value) VALUES
(11, 2, NULL, 'highlights', 'Highlights', 1, 'listMinimumVisibleRows', '3', 'keypadColors', '#FFFFFF,#00AA00,#CC0000', 'secondaryAccessModule', 'keypad', 'keypadLookupLatency', '250'),
(12, 2, NULL, 'garden', 'Garden Walk', 2, 'keypadColorValid', '#008800', 'keypadIsGlobal', 'no', 'listCellStyle', 'classic-reverse', NULL, NULL),
(13, 2, 11, 'upper', 'Upper Floor', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(21, 1, NULL, 'highlights', 'Höhepunkte', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(22, 1, NULL, 'garden', 'Gartenweg', 2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(23, 1, 21, 'upper', 'Obergeschoss', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO sacoexhibit (id, sacoexhibit_language_id, sacoexhibit_container_id, sacoexhibit_image_id, autostartfirstpresentation,
  identifier, accesscode, displayname, sorthint, shortdescriptiontext,
  custom0name, custom0value, custom1name, custom1value, custom2name, custom2value) VALUES
(111, 2, 11, 4, 1, 'mask', '101', 'Golden Mask', 1, 'Gold, around 1200 BC',
  'displayNameLong', 'The Golden Mask of the King', 'artistName', 'Court goldsmith', 'textColors', '#FFFFFF,#FFE080'),
(112, 2, 11, 5, 0, 'map', '102', 'Old Map', 2, 'A chart of the coast, 1650',
  'LocationDescription', 'Room 2', 'locationdescription', 'Hall B', 'hideFirstPresentation', 'no'),
(121, 2, 12, NULL, 0, 'fountain', '201', 'Fountain', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(211, 1, 21, 4, 1, 'mask', '101', 'Goldene Maske', 1, 'Gold, um 1200 v. Chr.', NULL, NULL, NULL, NULL, NULL, NULL),
(212, 1, 21, 5, 0, 'map', '102', 'Alte Karte', 2, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO sacostandardpresentation (id, sacostandardpresentation_language_id, sacostandardpresentation_exhibit_id,
  sacostandardpresentation_image_id, sacostandardpresentation_audio_id, identifier, displayname, sorthint, shortdescriptiontext,
  custom0name, custom0value, custom1name, custom1value, custom2name, custom2value) VALUES
(1111, 2, 111, NULL, 1, 'intro', 'Introduction', 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(1112, 2, 111, 6, 2, 'story', 'The Story', 1, 'Who wore the mask',
  'overlayConfiguration', 'navigation(title=displayName);volume;controls;followUp(type=popup);label(attribute=artist,size=large,autoHide=no,color=#FFE080);label(attribute=shortDescriptionText)',
  'artist', 'Court goldsmith', 'displayName', 'Shadowed'),
(1113, 2, 111, 6, 2, 'details', 'Details', 2, NULL,
  'overlayConfiguration', 'navigation(autoHide=no);controls(buttons=hidden,seekBar=disabled);followUp(type=simple)', 'imageSwipe', 'yes', 'forceLandscape', 'true'),
(1121, 2, 112, NULL, 2, 'map', 'About the Map', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(1211, 2, 121, NULL, 2, 'water', 'Water Music', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(2111, 1, 211, NULL, 1, 'intro', 'Einführung', 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(2112, 1, 211, 6, 2, 'story', 'Die Geschichte', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
(2121, 1, 212, NULL, 2, 'map', 'Über die Karte', 1, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

INSERT INTO sacopsingleimage (id, sacopsingleimage_presentation_id, sacopsingleimage_image_id) VALUES
(1, 1113, 6);
