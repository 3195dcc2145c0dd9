-- A game's script for the start. Chunks are separated by blank lines, and the main looper idles
-- between them, so keep what later chunks need in globals.
adx = require "plugin.adx"
maio = require "plugin.maio"

function listener(event)
  print("event: name=" .. event.name .. " provider=" .. event.provider .. " isError=" .. tostring(event.isError))
end
adx.init(listener)
maio.init(listener)

adx.show("corona")

adx.showBanner()

adx.hideBanner()

maio.show("zone")

print("done")
